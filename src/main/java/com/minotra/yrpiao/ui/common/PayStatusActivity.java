/*
 * Shows the outcome of a payment and decides where the user goes next. getInitParams reads status,
 * order type, repay flag, order and close count from the launching intent and sets texts and icon;
 * initView registers click handlers and subscribes to the "status" bus topic, whose events can
 * later switch the screen to success. The confirm button, the header back view and the back key
 * all end in killTop, which pops close activities. The action button opens an order screen,
 * returns a result to the caller, or retries payment under the same "status" tag.
 */
package com.minotra.yrpiao.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.ui.epay.Alipay;
import com.minotra.yrpiao.ui.epay.Wxpay;
import com.minotra.yrpiao.ui.user.OrderActivity;
import com.minotra.yrpiao.ui.user.OrderFundingDetailActivity;
import com.minotra.yrpiao.ui.user.OrderTicketDetailActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 支付状态
 *
 */
@NBSInstrumented
public class PayStatusActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    @Bind(R.id.head_title)
    TextView headTitle;
    @Bind(R.id.head_confirm)
    TextView headConfirm;
    @Bind(R.id.pay_status)
    ImageView payStatus;
    @Bind(R.id.pay_text)
    TextView payText;
    @Bind(R.id.pay_tip)
    TextView payTip;
    @Bind(R.id.pay_action)
    TextView payAction;

    /**
     * Payment outcome: 0 until set, 1 success, 2 failure; other values get no screen changes in
     * getInitParams and are treated like failure by the action button.
     */
    int status = 0;
    int type = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_status;
    }

    /**
     * True when a caller expects a result; confirm then reports one, and the CONCERT, FLEA and
     * FUNDING success paths finish with RESULT_OK instead of opening a detail screen.
     */
    boolean repay = false;

    @Override
    public void initView() {
        EventHelper.click(this, headConfirm, payAction);
        initPayStatus();
    }

    @Override
    public void getInitParams() {
        // Views are written here, so they must already be bound; any exception in this block is
        // swallowed and leaves the remaining fields and views as they were.
        Bundle bundle = getIntent().getExtras();
        try {
            if (bundle != null) {
                status = bundle.getInt("status");
                type = bundle.getInt("type");
                repay = bundle.getBoolean("repay", false);
                orderInfo = bundle.getParcelable("order");
                // close defaults to 1 only when extras exist; with no extras the field stays 0 and
                // killTop closes nothing.
                close = bundle.getInt("close", 1);
                // On success only the tip changes, other views keep their layout contents. For
                // MEMBER_BUY the trade-number tip is set first and then overwritten, so this order
                // decides the final text.
                if (status == 1) {
                    if (orderInfo != null) {
                        payTip.setText(getString(R.string.pay_success_tip, orderInfo.getTrade_no()));
                    }
                    if (type == Constants.MEMBER_BUY) {
                        payTip.setText("恭喜，已完成支付！");
                    }
                } else if (status == 2) {
                    headTitle.setText("支付失败");
                    payText.setText("支付失败！");
                    payStatus.setImageResource(R.mipmap.ic_zf_zfsb);
                    if (orderInfo != null) {
                        payTip.setText(getString(R.string.pay_fail_tip, orderInfo.getTrade_no()));
                    }
                    if (type == Constants.MEMBER_BUY) {
                        payTip.setText("抱歉，未支付成功！请重试！");
                    }
                    // MATCH failures get a retry-entry label, yet onClickPayAction only closes
                    // screens for them rather than paying again.
                    if (type == Constants.MATCH) {
                        payAction.setText("重试参赛");
                    } else {
                        payAction.setText(getString(R.string.order_repay));
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void initPayStatus() {
        // The "status" tag must match the one given to unregister in onDestroy and to the Alipay
        // and Wxpay calls in onClickPayAction.
        navigationObservable = RxBus.get().register("status", Navigation.class);
        navigationObservable.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Navigation>() {
                    @Override
                    public void call(Navigation navigation) {
                        try {
                            // status is overwritten before the check, so an event with any other
                            // value still changes what confirm and the action button do; a missing
                            // or non-Integer value throws, is ignored, and leaves status
                            // unchanged.
                            status = (Integer) navigation.get("status");
                            if (status == 1) {
                                if (orderInfo != null) {
                                    payTip.setText(getString(R.string.pay_success_tip, orderInfo.getTrade_no()));
                                }
                                payAction.setText("查看订单详情");
                                headTitle.setText("支付成功");
                                payText.setText("支付成功！");
                                payStatus.setImageResource(R.mipmap.ic_zf_zfcg);
                            }
                        } catch (Exception ignored) {

                        }
                    }
                });
    }

    Observable<Navigation> navigationObservable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("status", navigationObservable);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.head_confirm:
                // The result is set before killTop runs; status 1 maps to RESULT_OK, every other
                // status to RESULT_CANCELED.
                if (repay) {
                    if (status == 1) {
                        setResult(RESULT_OK);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                }
                killTop();
                break;
            case R.id.pay_action:
                onClickPayAction();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    OrderInfo orderInfo;
    int close = 0;

    /**
     * Calls killTopActivity close times, e.g. close 2 calls it twice and close 0 never.
     */
    private void killTop() {
        for (int i = 0; i < close; i++) {
            AppManager.getInstance().killTopActivity();
        }
    }

    @Override
    public void initHeadView() {
        // The header may lack a back view, hence the null check; this path closes screens like the
        // back key and never sets a result.
        View back = findViewById(R.id.head_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    killTop();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    private void onClickPayAction() {
        // On success, LOTTERY orders and orders without orderInfo skip navigation and only close
        // screens; other types open or report first, and killTop still runs afterwards, even after
        // finish.
        if (status == 1) {
            if (type != Constants.LOTTERY) {
                if (orderInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("trade_no", orderInfo.getTrade_no());
                    switch (type) {
                        case Constants.CONCERT:
                        case Constants.FLEA:
                            if (repay) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                bundle.putString("type", "ticket");
                                readyGo(OrderTicketDetailActivity.class, bundle);
                            }
                            break;
                        case Constants.PRODUCT:
                        case Constants.SHOPCART:
                            bundle.putString("title", "商品");
                            bundle.putInt("type", 2);
                            // NEW_TASK with CLEAR_TOP reuses an existing order list by clearing
                            // what sits above it; for SHOPCART the app's selected products are
                            // emptied after starting it.
                            readyGo(OrderActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (type == Constants.SHOPCART) {
                                app.getSelectProduct().clear();
                            }
                            break;
                        case Constants.FUNDING:
                            if (repay) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                bundle.putString("type", "crowdfunding");
                                readyGo(OrderFundingDetailActivity.class, bundle);
                            }
                            break;
                    }
                }
            }
            killTop();
        } else {
            // Failure path: product orders go to the order list, with the trade number only when
            // orderInfo exists; MATCH just closes; any other type with an order retries payment.
            if (type == Constants.PRODUCT || type == Constants.SHOPCART) {
                Bundle bundle = new Bundle();
                if (orderInfo != null) {
                    bundle.putString("trade_no", orderInfo.getTrade_no());
                }
                bundle.putString("title", "商品");
                bundle.putInt("type", 2);
                readyGo(OrderActivity.class, bundle);
                killTop();
            } else if (type == Constants.MATCH) {
                killTop();
            } else if (orderInfo != null) {
                // Alipay wins when its string is non-empty; WeChat Pay runs only when that string
                // is empty or null and the WeChat string is non-null. No killTop follows, so this
                // screen stays open to receive the "status" event.
                if (!TextUtils.isEmpty(orderInfo.getPay_string())) {
                    new Alipay(this).pay(orderInfo.getPay_string(), "status");
                } else {
                    if (orderInfo.getWx_pay_string() != null) {
                        Wxpay.pay(this, orderInfo.getWx_pay_string(), "status");
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown;
        // Back is consumed and replaced by killTop, so the default back handling does not run;
        // menu is consumed and ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            killTop();
            onKeyDown = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            onKeyDown = true;
        } else {
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the monitoring agent by class name before the superclass
        // runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
