/*
 * Loads the match detail, fills the form and switches between the free and paid layouts;
 * confirming posts the entry, and processOrder handles the reply. A reply without a status is a
 * direct result: its message is shown and, when it has a trade_no, MatchResultActivity opens with
 * it. Status "1" schedules a resubmit one second later until finish sets isStop. After payment,
 * the "pay" bus event opens PayStatusActivity with the saved order.
 */
package com.minotra.yrpiao.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.MatchDetail;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.epay.Alipay;
import com.minotra.yrpiao.ui.epay.Wxpay;
import com.minotra.yrpiao.ui.home.MatchResultActivity;
import com.minotra.yrpiao.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

/**
 * Applies for a match ("ticket" id), with an optional invite code. A free match is joined at once
 * and its receipt (MatchResultActivity) shown; a paid one follows the order and pay protocol.
 */
public class MatchOrderActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ticket_pic)
    ImageView ticketPic;
    @Bind(R.id.ticket_name)
    TextView ticketName;
    @Bind(R.id.ticket_seat)
    TextView ticketSeat;
    @Bind(R.id.ticket_time)
    TextView ticketTime;
    @Bind(R.id.ticket_place)
    TextView ticketPlace;
    @Bind(R.id.ticket_price)
    TextView ticketPrice;
    @Bind(R.id.ticket_price_text)
    TextView ticketPriceText;
    @Bind(R.id.ticket_status)
    ImageView ticketStatus;
    @Bind(R.id.ticket_stock)
    TextView ticketStock;
    @Bind(R.id.ticket_desc)
    TextView ticketDesc;
    @Bind(R.id.ticket_money)
    TextView ticketMoney;
    @Bind(R.id.ticket_epay_ali)
    ImageView ticketEpayAli;
    @Bind(R.id.alipay_ll)
    LinearLayout alipayLl;
    @Bind(R.id.ticket_epay_weixin)
    ImageView ticketEpayWeixin;
    @Bind(R.id.wx_pay_ll)
    LinearLayout wxPayLl;
    @Bind(R.id.ticket_order_tip)
    TextView ticketOrderTip;
    @Bind(R.id.order_money)
    TextView orderMoney;
    @Bind(R.id.order_confirm)
    TextView orderConfirm;
    @Bind(R.id.pay_ll)
    LinearLayout payLl;
    @Bind(R.id.invite_code)
    EditText inviteCode;

    /**
     * Match id from the "ticket" extra. It is used both to load the detail and as the id of the
     * entry order.
     */
    String id;
    /**
     * Null until matchDetail answers; until then onClick ignores confirm taps.
     */
    MatchDetail match;
    Alipay alipay = new Alipay(this);
    /**
     * Shared by finish and the delayed resubmit: once true, pending and later retries stop, and
     * each confirm tap resets it to false.
     */
    AtomicBoolean isStop = new AtomicBoolean(false);
    //默认支付宝支付
    int pay_type = 1;
    /**
     * The reply with status "3", kept for the "order" extra of the pay-status screen.
     */
    OrderInfo orderInfo;
    /**
     * Kept so onDestroy can unregister the stream it subscribed to.
     */
    Observable<Navigation> navigationObservable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_match_order;
    }

    @Override
    public void getInitParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("ticket");
        }
    }

    @Override
    public void initView() {
        ticketEpayAli.setSelected(true);
        EventHelper.click(this, alipayLl, wxPayLl, orderConfirm);
        initPayStatus();
        TimeUtils.resetLastClickTime();
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        HttpDataListener<MatchDetail> listener = new HttpDataListener<MatchDetail>() {
            @Override
            public void onNext(MatchDetail result) {
                match = result;
                initData();
            }
        };
        HttpRequestProxy.getInstance().matchDetail(new HttpDataSubscriber<>(listener, this, false), params);
    }

    private void initData() {
        // is_free "1" means free: the price views show the free label, the order total shows
        // addPriceSymbol("0") and the pay block is hidden. Example: is_free "0" with price "50"
        // shows addPriceSymbol("50") in the price, money and total views, with the pay block
        // visible.
        boolean free = match.getIs_free().equals("1");
        String price = free ? "免费" : addPriceSymbol(match.getPrice());
        ImageLoader.getInstance().displayImage(match.getPic(), ticketPic);
        ticketName.setText(match.getTitle());
        ticketSeat.setText("参赛名额：1人");
        ticketTime.setText(match.getShow_time());
        ticketPlace.setText(match.getShow_place());
        ticketPrice.setText(price);
        // is_end "1" picks ic_zt_yjs; any other value picks ic_zt_jxz.
        ticketStatus.setImageResource(match.getIs_end().equals("1") ? R.mipmap.ic_zt_yjs : R.mipmap.ic_zt_jxz);
        ticketStock.setText("剩余名额" + match.getStock());
        ticketDesc.setText(match.getNote());
        ticketMoney.setText(price);
        orderMoney.setText(free ? addPriceSymbol("0") : price);
        payLl.setVisibility(free ? View.GONE : View.VISIBLE);
        ticketOrderTip.setText(free ? "免费比赛，提交即报名成功" : "提交后请尽快完成支付");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_confirm:
                // Requires a loaded match and a tap that is not a quick repeat. Clearing isStop
                // lets the resubmit loop run for this new entry.
                if (match != null && !TimeUtils.isFastDoubleClick()) {
                    isStop.set(false);
                    submitOrder();
                }
                break;
            case R.id.alipay_ll:
                setPayType(1);
                break;
            case R.id.wx_pay_ll:
                setPayType(2);
                break;
        }
    }

    /**
     * Any value other than 1 marks the second icon, so exactly one pay icon is selected.
     */
    private void setPayType(int select) {
        pay_type = select;
        ticketEpayAli.setSelected(pay_type == 1);
        ticketEpayWeixin.setSelected(pay_type != 1);
    }

    /**
     * Nothing is validated before sending: token, id and pay_type always go, and invite_code only
     * when the trimmed field is non-empty. For a free match pay_type is still sent, keeping the
     * default 1 because its icons are hidden.
     */
    private void submitOrder() {
        hideSoft(inviteCode);
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put("id", id);
        params.put("pay_type", String.valueOf(pay_type));
        String code = inviteCode.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            params.put("invite_code", code);
        }
        HttpDataListener<OrderInfo> listener = new HttpDataListener<OrderInfo>() {
            @Override
            public void onNext(OrderInfo result) {
                processOrder(result);
            }
        };
        // showDialog is false, so repeated resubmits run without a progress dialog.
        HttpRequestProxy.getInstance().matchOrder(new HttpDataSubscriber<>(listener, this, false), params);
    }

    @Override
    public void finish() {
        // Set before closing so a resubmit already posted on orderConfirm sees the flag and skips.
        isStop.compareAndSet(false, true);
        super.finish();
    }

    /**
     * An empty status with a trade_no is a free match joined; otherwise status "1" resubmits, "2"
     * shows the refusal and "3" pays the entry.
     */
    private void processOrder(OrderInfo result) {
        // The empty-status branch runs whatever screen is on top. Only the status cases below
        // require this activity to be the top one.
        String status = result.getStatus();
        if (TextUtils.isEmpty(status)) {
            Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
            // A trade_no marks a completed entry. The result screen receives it under "trade_no"
            // and is opened through readyGoThenKill.
            if (!TextUtils.isEmpty(result.getTrade_no())) {
                Bundle bundle = new Bundle();
                bundle.putString("trade_no", result.getTrade_no());
                readyGoThenKill(MatchResultActivity.class, bundle);
            }
        } else if (AppManager.getInstance().getTopActivity() == this) {
            if (status.equals("1")) {
                if (!isStop.get()) {
                    // Example: status "1" at t=0 posts a retry for t=1000 ms. If finish runs in
                    // between, isStop is true and run() does not resubmit. The flag is checked
                    // again inside run() because it can change during the delay.
                    orderConfirm.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isStop.get()) {
                                submitOrder();
                            }
                        }
                    }, DateUtils.SECOND_IN_MILLIS);
                }
            } else if (status.equals("2")) {
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
            } else if (status.equals("3")) {
                // Saved before paying, because the bus handler reads it after the payment result
                // arrives.
                orderInfo = result;
                if (pay_type == 1) {
                    alipay.pay(result.getPay_string());
                } else {
                    Wxpay.pay(this, result.getWx_pay_string());
                }
            }
        }
    }

    /**
     * A paid entry closes this form with the result screen; a failed one ("重试参赛") comes back to
     * it to try again.
     */
    private void initPayStatus() {
        navigationObservable = RxBus.get().register("pay", Navigation.class);
        navigationObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                // Skips the event when PayStatusActivity is already on top, so a second event does
                // not open another copy.
                if (AppManager.getInstance().getTopActivity().getClass() != PayStatusActivity.class) {
                    Integer status = (Integer) navigation.get("status");
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", status);
                    bundle.putInt("type", Constants.MATCH);
                    // The Integer status is unboxed and compared to 1. Example: status 1 gives
                    // close 2, and status 2 gives close 1.
                    bundle.putInt("close", status == 1 ? 2 : 1);
                    bundle.putParcelable("order", orderInfo);
                    readyGo(PayStatusActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observable that initPayStatus registered, so later "pay" events no
        // longer reach this screen.
        RxBus.get().unregister("pay", navigationObservable);
    }
}
