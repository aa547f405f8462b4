/*
 * Shows one goods order, fetched by the type and trade number passed in the intent extras, and
 * lets the user pay for it, ask for a refund or confirm receipt. After loadData's reply is stored,
 * initData lets the order state string choose the status layout, whether a payment countdown runs
 * (state "0"), whether express details show ("2" or "3") and whether the payment block shows.
 * Paying goes through payOrder and processOrder, which poll each second or hand off to Alipay or
 * WeChat Pay. The outcome arrives as a "pay" RxBus event that opens PayStatusActivity, and an OK
 * result from it moves on to the order list. processOrder stores orderInfo for the event handler,
 * and the handler sets paySuccess for finish.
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
import com.minotra.yrpiao.entity.GoodsOrderDetail;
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

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

/**
 * The tracing annotation and TraceFieldInterface go with the lifecycle overrides at the end of the
 * class.
 */
@NBSInstrumented
public class OrderShopItemDetailActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    @Bind(R.id.trade_no)
    TextView tradeNo;
    @Bind(R.id.product_pic)
    ImageView productPic;
    @Bind(R.id.product_name)
    TextView productName;
    @Bind(R.id.product_price)
    TextView productPrice;
    @Bind(R.id.product_num)
    TextView productNum;
    @Bind(R.id.product_total)
    TextView productTotal;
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
     * Last non-null reply from loadData. initData and initPayInfo read it, so neither may run
     * before the first reply arrives.
     */
    GoodsOrderDetail orderDetail;

    /**
     * Both come from the intent extras and are sent with every request, so confirm, refund and pay
     * act on the same order the screen loaded.
     */
    String type, trade_no;

    /**
     * Non-null only when the loaded state was "0" with time left. onActivityResult and onDestroy
     * cancel it.
     */
    CountDownTimer countDownTimer;

    /**
     * Set by processOrder when a status "3" pay reply starts a payment, and handed to
     * PayStatusActivity by the "pay" event handler. It stays null if an event arrives before any
     * such reply.
     */
    OrderInfo orderInfo;

    /**
     * Set by a "pay" event with status 1. finish then returns RESULT_OK to the caller.
     */
    boolean paySuccess = false;

    Observable<Navigation> navigationObservable;

    Alipay alipay = new Alipay(this);

    /**
     * Set to true by a pay reply with status "2", which stops the status "1" re-requests in
     * processOrder. A pay reply with status "3" sets it back to false.
     */
    AtomicBoolean isStop = new AtomicBoolean(false);

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_product_detail;
    }

    @Override
    public void initView() {
        // Maps each order state string to the status layout that setStatus shows. "-1" maps to -1,
        // meaning no layout. For example, state "-3" shows R.id.status_5 and hides the other five
        // mapped layouts.
        statusIds.put("-3", R.id.status_5);
        statusIds.put("-2", R.id.status_4);
        statusIds.put("-1", -1);
        statusIds.put("0", R.id.status_0);
        statusIds.put("1", R.id.status_1);
        statusIds.put("2", R.id.status_2);
        statusIds.put("3", R.id.status_3);

        // Resets the click-time record in TimeUtils before the buttons are wired, since onClick
        // gates each button with TimeUtils.isFastDoubleClick.
        TimeUtils.resetLastClickTime();

        // The "pay" subscription is made here so pay results reach this screen for its whole life.
        // onDestroy unregisters it.
        initPayStatus();
        EventHelper.click(this, orderDetailConfirm, orderDetailPay, orderDetailPayCancel);
    }

    @Override
    public void getInitParams() {
        // Without extras nothing is requested, and the views keep their layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            trade_no = bundle.getString("trade_no");

            loadData();
        }
    }

    /**
     * Requests the order detail with the token, type and trade number, kept in key order by the
     * TreeMap. A reply is stored and shown through initData; a null reply is ignored and leaves
     * the screen as it was.
     */
    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put("type", type);
        params.put("trade_no", trade_no);

        HttpDataListener<GoodsOrderDetail> listener = new HttpDataListener<GoodsOrderDetail>() {
            @Override
            public void onNext(GoodsOrderDetail goodsOrderDetail) {
                if (goodsOrderDetail != null) {
                    orderDetail = goodsOrderDetail;
                    initData();
                }
            }
        };

        HttpRequestProxy.getInstance().getGoodsOrderDetail(new HttpDataSubscriber<GoodsOrderDetail>(listener, this, false), params);
    }

    /**
     * Fills the text and image views from orderDetail, then lets the state pick the status layout,
     * countdown, express block and payment block.
     */
    private void initData() {
        tradeNo.setText("订单号：" + orderDetail.getTrade_no());
        ImageLoader.getInstance().displayImage(orderDetail.getPic(), productPic);
        productName.setText(orderDetail.getGoods_name());
        productNum.setText("x" + orderDetail.getGoods_num());
        // goods_price holds the line total, so the unit price comes from dividing it by goods_num.
        // For example, "30.00" and "3" give 10.0, shown as "10.00". A value that fails to parse
        // leaves 0, shown as "0.00".
        double price = 0;
        try {
            price = Double.parseDouble(orderDetail.getGoods_price()) / Integer.parseInt(orderDetail.getGoods_num());
        } catch (Exception e) {
        }
        productPrice.setText(new DecimalFormat("0.00").format(price));

        double total = 0;
        // The total is goods_price itself, with the same fallback to 0.
        try {
            total = Double.parseDouble(orderDetail.getGoods_price());
        } catch (Exception e) {

        }

        productTotal.setText(new DecimalFormat("#0.00").format(total));
        orderInfoName.setText(orderDetail.getName());
        orderInfoTel.setText(orderDetail.getPhone());
        orderInfoAddress.setText(orderDetail.getAddress());

        setStatus(orderDetail.getState());
        if (orderDetail.getState().equalsIgnoreCase("0")) {
            // Only an unpaid order (state "0") with a positive time_left gets a countdown.
            // time_left is in seconds, so 90 becomes a 90000 ms timer that ticks every second.
            if (orderDetail.getTime_left() > 0) {
                countDownTimer = new CountDownTimer(orderDetail.getTime_left() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Worked example: 125000 ms left gives 125 s, so min is 2 and sec is 5.
                        // Both are formatted with two digits, as 02 and 05.
                        long last = millisUntilFinished / 1000;
                        long min = last / 60;
                        long sec = last % 60;

                        String msg = String.format("剩余%1$02d分%2$02d秒", (int) min, (int) sec);
                        if (orderRestTime != null) {
                            orderRestTime.setText(msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out, the remaining-time text is cleared, the wait label
                        // is set to its closed text in gray and the pay button is hidden. The pay
                        // button is hidden only while orderWaitPay is still bound.
                        if (orderRestTime != null) {
                            orderRestTime.setText("");
                        }
                        if (orderWaitPay != null) {
                            orderWaitPay.setText("交易已关闭");
                            orderWaitPay.setTextColor(getResources().getColor(R.color.action_no_gray));
                            orderDetailPay.setVisibility(View.GONE);
                        }

                        cancel();
                    }
                };
                countDownTimer.start();
            }
        }

        // Express company and number are filled only for states "2" and "3". Other states leave
        // orderDetailExpressLl as the layout sets it.
        if (orderDetail.getState().equalsIgnoreCase("2")|| orderDetail.getState().equalsIgnoreCase("3")) {
            orderDetailExpressLl.setVisibility(View.VISIBLE);
            orderDetailExpress.setText(orderDetail.getExpress());
            orderDetailExpressNum.setText(orderDetail.getExpress_number());
        }

        initPayInfo();
    }

    @Override
    public void finish() {
        // paySuccess turns the close into RESULT_OK so the caller can tell a payment happened
        // here. Otherwise the result is left as it was.
        if(paySuccess){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Filled once in initView, before any call to setStatus.
     */
    Map<String, Integer> statusIds = new HashMap<>();

    /**
     * Hides every mapped status layout, then shows the one for status, so HashMap order does not
     * matter. "-1" shows none, so every status layout ends hidden.
     */
    private void setStatus(String status) {
        for (Map.Entry<String, Integer> entry : statusIds.entrySet()) {
            if (entry.getValue() != -1) {
                findViewById(entry.getValue()).setVisibility(View.GONE);
            }
        }

        int showLayoutId = statusIds.get(status);
        if (showLayoutId != -1) {
            findViewById(showLayoutId).setVisibility(View.VISIBLE);
        }
    }

    private void initPayInfo() {
        String state = orderDetail.getState();
        // States "-1" and "0" hide the payment block, and every other state fills it. pay_type "1"
        // is labeled Alipay and any other value WeChat Pay.
        if (state.equalsIgnoreCase("-1") || state.equalsIgnoreCase("0")) {
            orderDetailPayLayout.setVisibility(View.GONE);
        } else {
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

    /**
     * Each button is ignored on a fast double click, so a rapid second tap does not repeat the
     * request. The tracing enter and exit calls bracket the whole switch.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.order_detail_pay:
                if (!TimeUtils.isFastDoubleClick()) {
                    payOrder();
                }
                break;
            case R.id.order_detail_pay_cancel:
                if (!TimeUtils.isFastDoubleClick()) {
                    refundOrder();
                }
                break;
            case R.id.order_detail_confirm:
                if (!TimeUtils.isFastDoubleClick()) {
                    confirmOrder();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void initPayStatus() {
        // Receives the Navigation events posted under "pay".
        navigationObservable = RxBus.get().register("pay", Navigation.class);
        navigationObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                Activity top = AppManager.getInstance().getTopActivity();
                // When PayStatusActivity is already on top, the event is dropped, so repeated
                // events do not stack a second status screen.
                if (top.getClass() != PayStatusActivity.class) {
                    Integer status = (Integer) navigation.get("status");

                    Bundle bundle = new Bundle();
                    bundle.putInt("status", status);
                    bundle.putInt("type", Constants.PRODUCT);
                    bundle.putBoolean("repay", true);
                    bundle.putParcelable("order", orderInfo);
                    bundle.putInt("close", 1);

                    // Status 1 marks the order paid on this screen before the status screen opens,
                    // so finish reports RESULT_OK even if the status screen does not return OK.
                    if(status==1){
                        setStatus("1");
                        paySuccess = true;
                    }

                    // Request code 1, although onActivityResult acts on any request code with
                    // RESULT_OK.
                    readyGoForResult(PayStatusActivity.class, 1, bundle);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the countdown is stopped and the wait label cleared (only when a timer
        // exists). Then the order list opens with the goods title and type 2 through
        // readyGoThenKill.
        if (resultCode == RESULT_OK) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                orderWaitPay.setText("");
            }

            Bundle bundle = new Bundle();
            bundle.putString("title", "商品");
            bundle.putInt("type", 2);
            readyGoThenKill(OrderActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observable registered in initPayStatus, and cancels the countdown so it
        // stops writing to the views.
        RxBus.get().unregister("pay", navigationObservable);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Confirms receipt. On success it shows the server message and switches to the "3" status
     * layout. Only the status layout changes; orderDetail and the payment and express blocks keep
     * their loaded values.
     */
    private void confirmOrder() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put("type", type);
        params.put("trade_no", trade_no);

        HttpDataListener<String> listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                setStatus("3");
            }
        };

        HttpRequestProxy.getInstance().confirmReceipt(new HttpDataSubscriber<String>(listener, this, false), params);
    }

    /**
     * Same flow for a refund, switching to the "-2" layout (R.id.status_4).
     */
    private void refundOrder() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put("type", type);
        params.put("trade_no", trade_no);

        HttpDataListener<String> listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String message) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                setStatus("-2");
            }
        };

        HttpRequestProxy.getInstance().refundOrder(new HttpDataSubscriber<String>(listener, this, false), params);
    }

    /**
     * Asks the server for the pay order. Each reply goes to processOrder, which may call this
     * method again.
     */
    private void payOrder() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put("type", type);
        params.put("trade_no", trade_no);

        HttpDataListener<OrderInfo> listener = new HttpDataListener<OrderInfo>() {
            @Override
            public void onNext(OrderInfo order) {
                processOrder(order);
            }
        };

        HttpRequestProxy.getInstance().getOrderPay(new HttpDataSubscriber<OrderInfo>(listener, this, false), params);
    }

    private void processOrder(OrderInfo order) {
        String status = order.getStatus();
        // An empty status means there is no pay order to act on, so only the message is shown.
        if (TextUtils.isEmpty(status)) {
            Toast.makeText(getApplicationContext(), order.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            Activity top = AppManager.getInstance().getTopActivity();
            // Replies are acted on only while this activity is on top, so a reply that arrives
            // after the user moved on neither polls nor starts a payment.
            if (top == this) {
                if (status.equalsIgnoreCase("1")) {
                    // Status "1" asks again a second later and repeats until a reply with status
                    // "2" or "3" arrives or isStop is set.
                    if (!isStop.get()) {
                        // The retry is posted through the pay button's view, and isStop is checked
                        // again when it runs. A status "2" reply that arrives during the wait
                        // therefore cancels the pending retry.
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
                    // Stops polling and shows the server message.
                    isStop.compareAndSet(false, true);
                    Toast.makeText(this, order.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (status.equalsIgnoreCase("3")) {
                    // Keeps the order for the "pay" event handler, and resets isStop so a later
                    // status "1" reply can poll again. A non-empty pay_string goes to Alipay;
                    // otherwise the WeChat Pay data is used.
                    orderInfo = order;
                    isStop.set(false);
                    if (!TextUtils.isEmpty(order.getPay_string())) {
                        alipay.pay(order.getPay_string());
                    } else {
                        weixinPay(order.getWx_pay_string());
                    }
                }
            }
        }
    }

    /**
     * Copies the server-supplied fields one to one into a WeChat PayReq and sends it through an
     * API object created for the returned app id. The pay source is set to "pay", the same tag
     * initPayStatus listens on, before the request is sent.
     */
    private void weixinPay(WeixinPayResult weixinPayResult) {
        PayReq req = new PayReq();
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, weixinPayResult.getAppid(), false);
        req.appId = weixinPayResult.getAppid();
        req.partnerId = weixinPayResult.getPartnerid();
        req.prepayId = weixinPayResult.getPrepayid();

        req.packageValue = weixinPayResult.getPackage_name();

        req.nonceStr = weixinPayResult.getNoncestr();
        req.timeStamp = weixinPayResult.getTimestamp();
        req.sign = weixinPayResult.getSign();
        app.setWxPaySource("pay");
        msgApi.sendReq(req);
    }

    /**
     * Each of these hooks reports to the tracing engine first and then calls the superclass.
     */
    @Override public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
