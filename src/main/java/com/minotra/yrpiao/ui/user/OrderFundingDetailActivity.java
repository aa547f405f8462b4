/*
 * Shows one crowdfunding order, loaded by its trade number, and lets the user pay, cancel or
 * confirm it. getInitParams reads type and trade_no from the intent and calls loadData, whose
 * response fills the views in initData, picks the visible status view through setStatus, starts a
 * countdown for unpaid orders and fills the payment block. Paying goes through payOrder and
 * processOrder, which poll the server until the order is ready and then hand off to Alipay or the
 * WeChat SDK. Payment outcomes arrive on the RxBus "pay" topic and open PayStatusActivity; a
 * RESULT_OK from it reloads the order, and paySuccess is reported to the caller on finish.
 */
package com.minotra.yrpiao.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.FundingOrderDetail;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.entity.WeixinPayResult;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.PayStatusActivity;
import com.minotra.yrpiao.ui.epay.Alipay;
import com.minotra.yrpiao.utils.CountDownTimer;
import com.minotra.yrpiao.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

@NBSInstrumented
public class OrderFundingDetailActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {
    @Bind(R.id.trade_no)
    TextView tradeNo;
    @Bind(R.id.crowd_funding_pic)
    ImageView crowdFundingPic;
    @Bind(R.id.crowd_funding_name)
    TextView crowdFundingName;
    @Bind(R.id.crowd_funding_huibao)
    TextView crowdFundingHuibao;
    @Bind(R.id.crowd_funding_price)
    TextView crowdFundingPrice;
    @Bind(R.id.order_detail_pay)
    ImageView orderDetailPay;
    @Bind(R.id.order_detail_pay_cancel)
    ImageView orderDetailPayCancel;
    @Bind(R.id.order_detail_confirm)
    ImageView orderDetailConfirm;
    @Bind(R.id.order_detail_express)
    TextView orderDetailExpress;
    @Bind(R.id.order_detail_express_num)
    TextView orderDetailExpressNum;
    @Bind(R.id.order_info_name)
    TextView orderInfoName;
    @Bind(R.id.order_info_tel)
    TextView orderInfoTel;
    @Bind(R.id.order_info_address)
    TextView orderInfoAddress;
    @Bind(R.id.order_detail_pay_type)
    TextView orderDetailPayType;
    @Bind(R.id.order_detail_pay_no)
    TextView orderDetailPayNo;
    @Bind(R.id.order_detail_pay_create)
    TextView orderDetailPayCreate;
    @Bind(R.id.order_detail_pay_time)
    TextView orderDetailPayTime;
    @Bind(R.id.order_detail_pay_layout)
    LinearLayout orderDetailPayLayout;
    @Bind(R.id.order_rest_time)
    TextView orderRestTime;
    @Bind(R.id.order_wait_pay)
    TextView orderWaitPay;
    @Bind(R.id.order_detail_express_ll)
    LinearLayout orderDetailExpressLl;

    /**
     * Both values come from the intent extras and are sent, together with the user token, on every
     * request this screen makes.
     */
    String trade_no;
    String type;
    /**
     * Created only when an unpaid order has time left and null otherwise, which is why
     * onActivityResult and onDestroy check it.
     */
    CountDownTimer countDownTimer;
    FundingOrderDetail orderDetail;
    /**
     * Set only when a "pay" event reports status 1; finish turns it into RESULT_OK.
     */
    boolean paySuccess = false;
    /**
     * Holds the OrderInfo from the last status-"3" pay response and is passed to PayStatusActivity
     * by the "pay" event handler; null until then.
     */
    OrderInfo orderInfo;
    Alipay alipay = new Alipay(this);
    /**
     * Stops the one-second payOrder polling once the server answers status "2"; it is cleared
     * again when status "3" arrives.
     */
    AtomicBoolean isStop = new AtomicBoolean(false);
    Observable<Navigation> navigationObservable;
    /**
     * Maps an order state string to the view id shown for that state; the value -1 marks a state
     * with no view.
     */
    Map<String, Integer> statusIds = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_funding_detail;
    }

    @Override
    public void initView() {
        // States "-3" and "-2" map to status_5 and status_4, so the numbering of the ids does not
        // follow the state values.
        statusIds.put("-3", R.id.status_5);
        statusIds.put("-2", R.id.status_4);
        // For state "-1", setStatus hides all status views and shows none.
        statusIds.put("-1", -1);
        statusIds.put("0", R.id.status_0);
        statusIds.put("1", R.id.status_1);
        statusIds.put("2", R.id.status_2);
        statusIds.put("3", R.id.status_3);

        TimeUtils.resetLastClickTime();
        // The "pay" subscription is set up here, so it exists before payOrder can run.
        initPayStatus();

        EventHelper.click(this, orderDetailConfirm, orderDetailPay, orderDetailPayCancel);
    }

    @Override
    public void getInitParams() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, nothing is loaded and orderDetail stays null.
        if (bundle != null) {
            type = bundle.getString("type");
            trade_no = bundle.getString("trade_no");
            loadData();
        }
    }

    private void loadData() {
        // The TreeMap keeps the parameters sorted by key (token, trade_no, type); confirmOrder,
        // refundOrder and payOrder build the same map.
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put("type", type);
        params.put("trade_no", trade_no);
        HttpDataListener listener = new HttpDataListener<FundingOrderDetail>() {
            @Override
            public void onNext(FundingOrderDetail result) {
                // A null result leaves the previous orderDetail and views untouched, which matters
                // when this runs again after a payment result.
                if (result != null) {
                    orderDetail = result;
                    initData();
                }
            }
        };
        HttpRequestProxy.getInstance().getFundingOrderDetail(new HttpDataSubscriber<FundingOrderDetail>(listener, this, false), params);
    }

    private void initData() {
        tradeNo.setText("订单号：" + orderDetail.getTrade_no());
        ImageLoader.getInstance().displayImage(orderDetail.getPic(), crowdFundingPic);
        crowdFundingName.setText(orderDetail.getTitle());
        crowdFundingHuibao.setText(orderDetail.getGoods_name());
        crowdFundingPrice.setText(orderDetail.getGoods_price());
        orderInfoName.setText(orderDetail.getName());
        orderInfoTel.setText(orderDetail.getPhone());
        orderInfoAddress.setText(orderDetail.getAddress());
        setStatus(orderDetail.getState());


        // The countdown runs only for state "0". time_left is in seconds, so a value of 90 gives a
        // 90000 ms timer that ticks every 1000 ms.
        if (orderDetail.getState().equalsIgnoreCase("0") && orderDetail.getTime_left() > 0) {
            this.countDownTimer = new CountDownTimer(orderDetail.getTime_left() * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: 125000 ms left gives last 125, min 2 and sec 5, shown as 剩余02分05秒
                    // with two-digit padding.
                    long last = millisUntilFinished / 1000;
                    long min = last / 60;
                    long sec = last % 60;
                    String msg = String.format("剩余%1$02d分%2$02d秒", (int) min, (int) sec);
                    // The null check skips the update when the view field has been cleared.
                    if (orderRestTime != null) orderRestTime.setText(msg);
                }

                @Override
                public void onFinish() {
                    // On expiry, the screen marks the order closed and hides the pay button
                    // locally; the order is not reloaded from the server.
                    if (orderRestTime != null) orderRestTime.setText("");
                    if (orderWaitPay != null) {
                        orderWaitPay.setText("交易已关闭");
                        orderWaitPay.setTextColor(getResources().getColor(R.color.action_no_gray));
                        orderDetailPay.setVisibility(View.GONE);
                    }
                    this.cancel();
                }
            };
            countDownTimer.start();
        }

        // Shipping details are shown only for states "2" and "3"; for any other state the express
        // block keeps its layout visibility.
        if (orderDetail.getState().equalsIgnoreCase("2") || orderDetail.getState().equalsIgnoreCase("3")) {
            orderDetailExpressLl.setVisibility(View.VISIBLE);
            orderDetailExpress.setText(orderDetail.getExpress());
            orderDetailExpressNum.setText(orderDetail.getExpress_number());
        }

        initPayInfo();
    }

    private void setStatus(String state) {
        for (Map.Entry<String, Integer> entry : statusIds.entrySet()) {
            if (entry.getValue() != -1)
                findViewById(entry.getValue()).setVisibility(View.GONE);
        }
        // Example: state "-1" gives -1, so no view is shown after the loop above hid them all.
        int showLayoutId = statusIds.get(state);
        if (showLayoutId != -1)
            findViewById(showLayoutId).setVisibility(View.VISIBLE);
    }

    private void initPayInfo() {
        String state = orderDetail.getState();

        // For states "0" and "-1", the whole payment block is hidden and its texts are left unset.
        if (state.equalsIgnoreCase("-1") || state.equalsIgnoreCase("0")) {
            orderDetailPayLayout.setVisibility(View.GONE);
        } else {
            // Any pay_type other than "1" is labelled 微信支付; only "1" is labelled 支付宝.
            if (orderDetail.getPay_type().equalsIgnoreCase("1")) {
                orderDetailPayType.setText("支付宝");
            } else {
                orderDetailPayType.setText("微信支付");
            }
            orderDetailPayNo.setText("支付交易号：" + orderDetail.getTrans_id());
            orderDetailPayTime.setText("订单创建时间：" + orderDetail.getCreate_time());
            orderDetailPayCreate.setText("订单支付时间：" + orderDetail.getPay_time());
        }
    }

    @Override
    public void onClick(View v){
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each action is skipped when TimeUtils.isFastDoubleClick reports a repeat tap, so a quick
        // second tap does not send a second request.
        switch (v.getId()) {
            case R.id.order_detail_pay:
                if (!TimeUtils.isFastDoubleClick())
                    payOrder();
                break;
            case R.id.order_detail_pay_cancel:
                if (!TimeUtils.isFastDoubleClick())
                    refundOrder();
                break;
            case R.id.order_detail_confirm:
                if (!TimeUtils.isFastDoubleClick())
                    confirmOrder();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void finish() {
        // A caller that started this screen for a result learns of a successful payment only
        // through this RESULT_OK.
        if (paySuccess)
            setResult(RESULT_OK);
        super.finish();
    }

    private void initPayStatus() {
        // The returned observable is kept so that onDestroy can unregister the same instance from
        // the "pay" topic.
        navigationObservable = RxBus.get().register("pay", Navigation.class);
        navigationObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                Activity top = AppManager.getInstance().getTopActivity();
                // The event is skipped when PayStatusActivity is already on top, so repeated
                // events do not stack status screens.
                if (top.getClass() != PayStatusActivity.class) {
                    // The event's "status" value is unboxed into the bundle. A value of 1 also
                    // switches the status view to state "1" and sets paySuccess before leaving.
                    Integer status = (Integer) navigation.get("status");
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", status);
                    bundle.putInt("type", Constants.FUNDING);
                    // Besides the status, the bundle carries the funding type, the repay and close
                    // flags, and the OrderInfo kept by processOrder.
                    bundle.putBoolean("repay", true);
                    bundle.putParcelable("order", orderInfo);
                    bundle.putInt("close", 1);
                    if (status == 1) {
                        setStatus("1");
                        paySuccess = true;
                    }

                    // Uses request code 1; onActivityResult reacts to any request code, provided
                    // the result is RESULT_OK.
                    readyGoForResult(PayStatusActivity.class, 1, bundle);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (countDownTimer != null) {
                // The countdown is stopped and its waiting text cleared before reloading, so its
                // onFinish cannot later mark a paid order as closed.
                countDownTimer.cancel();
                orderWaitPay.setText("");
            }
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops "pay" events from reaching a destroyed screen, and cancelling the
        // timer stops ticks from touching its views.
        RxBus.get().unregister("pay", navigationObservable);
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    private void confirmOrder() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put("type", type);
        params.put("trade_no", trade_no);
        // On success, the message is shown as a toast and state "3" is shown without reloading the
        // order.
        HttpDataListener listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                setStatus("3");
            }
        };
        HttpRequestProxy.getInstance().confirmReceipt(new HttpDataSubscriber<String>(listener, this, false), params);
    }

    private void refundOrder() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put("type", type);
        params.put("trade_no", trade_no);
        // Same request shape as confirmOrder; on success, state "-2" is shown locally.
        HttpDataListener listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                setStatus("-2");
            }
        };
        HttpRequestProxy.getInstance().refundOrder(new HttpDataSubscriber<String>(listener, this, false), params);
    }

    private void payOrder() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put("type", type);
        params.put("trade_no", trade_no);
        HttpDataListener listener = new HttpDataListener<OrderInfo>() {
            @Override
            public void onNext(OrderInfo order) {
                // The response may ask to poll again, in which case processOrder calls payOrder
                // again a second later.
                processOrder(order);
            }
        };
        // Each call sends one request; repeated calls come only from the delayed runnable in
        // processOrder.
        HttpRequestProxy.getInstance().getOrderPay(new HttpDataSubscriber<OrderInfo>(listener, this, false), params);
    }

    private void processOrder(OrderInfo order) {
        String status = order.getStatus();
        // An empty status gets a 服务器错误 toast and no retry.
        if (TextUtils.isEmpty(status)) {
            Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
        } else {
            Activity top = AppManager.getInstance().getTopActivity();
            // Responses that arrive while another activity is on top are dropped, which also ends
            // any polling.
            if (top == this) {
                // "1": payment not ready yet, poll again; "2": order error; "3": start payment
                if (status.equalsIgnoreCase("1")) {
                    if (!isStop.get()) {
                        // Posting on orderDetailPay runs the retry on the main thread after one
                        // second. isStop is checked again when the runnable fires, since a status
                        // "2" may have arrived in the meantime.
                        orderDetailPay.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isStop.get()) {
                                    payOrder();
                                }
                            }
                        }, DateUtils.SECOND_IN_MILLIS);
                    }
                } else if (status.equalsIgnoreCase("2")) {
                    // Setting isStop also stops later status-"1" responses from scheduling polls,
                    // until a status "3" clears it.
                    isStop.compareAndSet(false, true);
                    Toast.makeText(this, "订单错误", Toast.LENGTH_SHORT).show();
                } else if (status.equalsIgnoreCase("3")) {
                    // The order is kept for the PayStatusActivity bundle built in the "pay" event
                    // handler.
                    orderInfo = order;
                    isStop.set(false);
                    // A non-empty pay_string selects Alipay; otherwise the WeChat fields in
                    // wx_pay_string are used.
                    if (!TextUtils.isEmpty(order.getPay_string()))
                        alipay.pay(order.getPay_string());
                    else
                        weixinPay(order.getWx_pay_string());
                }
            }
        }
    }

    private void weixinPay(WeixinPayResult result) {
        PayReq req = new PayReq();
        // Every request field is copied from the server's WeixinPayResult, including the sign; the
        // app id both creates the API and fills the request.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, result.getAppid(), false);
        req.appId = result.getAppid();
        req.partnerId = result.getPartnerid();
        req.prepayId = result.getPrepayid();
        req.packageValue = result.getPackage_name();
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        req.sign = result.getSign();
        // The string "pay" is stored on the app object before the request is sent; it is the same
        // string as the RxBus topic registered in initPayStatus.
        app.setWxPaySource("pay");
        msgApi.sendReq(req);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook reports the class name to the tracing agent before calling super.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
