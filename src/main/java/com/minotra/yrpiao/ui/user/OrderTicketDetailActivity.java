/*
 * Shows one order from the user's ticket wallet and lets the user pay for it, refund it or confirm
 * its receipt. getInitParams reads the order type and trade number from the intent, and loadData
 * fetches the order detail. initData then fills the views, chooses the status view through
 * setStatus and the statusIds table, starts a payment countdown for unpaid orders, and shows the
 * payment and delivery blocks according to the state. The pay button calls payOrder, whose replies
 * processOrder repeats every second while the server answers status 1; a status 3 pay string is
 * handed to Alipay or Wxpay. The result comes back on the RxBus "pay" channel and opens
 * PayStatusActivity; a RESULT_OK from that screen reloads the order.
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
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.entity.TicketOrderDetail;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.PayStatusActivity;
import com.minotra.yrpiao.ui.epay.Alipay;
import com.minotra.yrpiao.ui.epay.Wxpay;
import com.minotra.yrpiao.ui.home.TicketDetailActivity;
import com.minotra.yrpiao.utils.CountDownTimer;
import com.minotra.yrpiao.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

//基础活动-票夹下的订单
@NBSInstrumented
public class OrderTicketDetailActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface{

    @Bind(R.id.trade_no)// 交易号
    TextView tradeNo;
    @Bind(R.id.ticket_pic)// 演出海报
    ImageView ticketPic;
    @Bind(R.id.ticket_name)// 演出名
    TextView ticketName;
    @Bind(R.id.ticket_time)// 演出开始时间
    TextView ticketTime;
    @Bind(R.id.ticket_place)// 演出地址
    TextView ticketPlace;
    @Bind(R.id.ticket_price)// 演出票价
    TextView ticketPrice;
    @Bind(R.id.ticket_price_text)// 演出票价标签
    TextView ticketPriceText;
    @Bind(R.id.ticket_status)// 演出状态
    ImageView ticketStatus;
    @Bind(R.id.ticket_stock)// 演出剩余票数
    TextView ticketStock;
    @Bind(R.id.ticket_count)// 购买的票的数目
    TextView ticketCount;
    @Bind(R.id.ticket_desc)// 票价描述
    TextView ticketDesc;
    @Bind(R.id.ticket_cost)// 需要支付的价格
    TextView ticketCost;
    @Bind(R.id.order_info_name)// 收货人名字
    TextView orderInfoName;
    @Bind(R.id.order_info_tel)// 收货人电话
    TextView orderInfoTel;
    @Bind(R.id.order_info_address)// 收货人地址
    TextView orderInfoAddress;
    @Bind(R.id.order_detail_confirm)// 确认收货
    ImageView orderDetailConfirm;
    @Bind(R.id.order_detail_express_num)// 订单物流号码
    TextView orderDetailExpressNum;
    @Bind(R.id.order_detail_express)// 订单物流公司
    TextView orderDetailExpress;
    @Bind(R.id.order_detail_pay)// 支付
    ImageView orderDetailPay;
    @Bind(R.id.order_detail_pay_type)// 支付方式（已支付状态下）
    TextView orderDetailPayType;
    @Bind(R.id.order_detail_pay_no)// 支付交易号（已支付状态下）
    TextView orderDetailPayNo;
    @Bind(R.id.order_detail_pay_create)// 支付创建时间（已支付状态下）
    TextView orderDetailPayCreate;
    @Bind(R.id.order_detail_pay_time)// 支付时间（已支付状态下）
    TextView orderDetailPayTime;
    @Bind(R.id.order_detail_pay_layout)
    LinearLayout orderDetailPayLayout;// 支付交易信息布局
    @Bind(R.id.order_detail_pay_cancel)// 退款
    ImageView orderDetailPayCancel;

    @Bind(R.id.order_rest_time)// 待支付订单剩余支付时间
    TextView orderRestTime;
    @Bind(R.id.order_wait_pay)// 待支付/交易关闭状态
    TextView orderWaitPay;
    /**
     * Delivery block holding the courier name and number; initData makes it visible only for
     * states 2 and 3.
     */
    @Bind(R.id.order_detail_express_ll)
    LinearLayout orderDetailExpressLl;

    /**
     * type and trade_no come from the intent extras and are sent, together with the user's token,
     * in every request this screen makes.
     */
    String type;// 订单类型
    String trade_no;// 订单交易编号
    /**
     * Replaced by each successful loadData reply; initData, initDJP, initPayInfo and onClick all
     * read it.
     */
    TicketOrderDetail orderDetail;

    /**
     * Built with this activity when the activity is constructed; processOrder uses it when the pay
     * reply carries a non-empty pay string.
     */
    Alipay alipay = new Alipay(this);

    /**
     * Kept so that onDestroy can unregister the same observable that initPayStatus registered on
     * the "pay" channel.
     */
    Observable<Navigation> navigationObservable;
    // 是否停止继续处理订单
    AtomicBoolean isStop = new AtomicBoolean(false);

    /**
     * Maps order state strings to the ids of the status views; the value -1 is a marker for "no
     * view", which setStatus skips both when hiding and when showing.
     */
    Map<String, Integer> statusIds = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_ticket_detail;
    }

    @Override
    public void initView() {
        // States -3 and -2 map to status_5 and status_4, states 0 to 3 map to status_0 to
        // status_3, and state -1 maps to the marker.
        statusIds.put("-3", R.id.status_5);
        statusIds.put("-2", R.id.status_4);
        statusIds.put("-1", -1);
        statusIds.put("0", R.id.status_0);
        statusIds.put("1", R.id.status_1);
        statusIds.put("2", R.id.status_2);
        statusIds.put("3", R.id.status_3);
        // Resets the last-click time that TimeUtils.isFastDoubleClick compares against in onClick.
        TimeUtils.resetLastClickTime();
        initPayStatus();

        // Makes this activity the click listener for the three action buttons; onClick tells them
        // apart by view id.
        EventHelper.click(this, orderDetailConfirm, orderDetailPay, orderDetailPayCancel);
    }

    @Override
    public void getInitParams() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made, and the views keep their layout defaults.
        if (bundle != null) {
            type = bundle.getString("type");
            trade_no = bundle.getString("trade_no");

            loadData();
        }
    }

    /**
     * Sends the token, type and trade number and waits for the order detail. A null body is
     * treated as an expired order: a toast is shown and the screen closes. Any other reply
     * replaces orderDetail and redraws the views. onActivityResult calls this again after a
     * successful payment.
     */
    private void loadData() {
        // A TreeMap keeps the parameters sorted by key; each request method below builds the same
        // three-key map.
        Map<String, String> map = new TreeMap<>();
        map.put("token", app.getUserInfo().getToken());
        map.put("type", type);
        map.put("trade_no", trade_no);

        HttpDataListener<TicketOrderDetail> listener = new HttpDataListener<TicketOrderDetail>() {
            @Override
            public void onNext(TicketOrderDetail data) {
                if (data != null) {
                    orderDetail = data;
                    initData();
                } else {
                    Toast.makeText(getApplicationContext(), "订单已过期", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        };
        HttpRequestProxy.getInstance().getTicketOrderDetail(new HttpDataSubscriber<TicketOrderDetail>(listener, this, false), map);
    }

    /**
     * Copies orderDetail into the views, then picks the status view, countdown, payment block and
     * delivery block from the order state.
     */
    private void initData() {
        // 隐藏无用view微调位置
        ticketStatus.setVisibility(View.GONE);
        ticketStock.setVisibility(View.GONE);
        ticketPrice.setVisibility(View.GONE);
        ticketPriceText.setVisibility(View.GONE);

        tradeNo.setText("订单号：" + orderDetail.getTrade_no());
        ImageLoader.getInstance().displayImage(orderDetail.getPic(), ticketPic);
        ticketName.setText(orderDetail.getTitle());
        ticketTime.setText(orderDetail.getShow_time());
        ticketPlace.setText(orderDetail.getShow_place());
        ticketCount.setText(orderDetail.getTicket_num() + "张");
        ticketDesc.setText(orderDetail.getPrice_name());
        ticketCost.setText(orderDetail.getTicket_price());

        orderInfoName.setText(orderDetail.getName());
        orderInfoTel.setText(orderDetail.getPhone());
        orderInfoAddress.setText(orderDetail.getAddress());

        // States below 5 map straight to a status view. States 5 and above are handled only for
        // type DJP, where initDJP maps them onto the ordinary status views.
        if (Integer.parseInt(orderDetail.getState()) < 5) {
            setStatus(orderDetail.getState());
        } else {
            if (orderDetail.getType().equalsIgnoreCase("DJP")) {
                initDJP();
            }
        }

        // 判断是否显示订单剩余时间
        try {
            // time_left is in seconds. If it is not an integer, the exception is caught below, no
            // countdown starts, and initPayInfo still runs.
            int restTime = Integer.parseInt(orderDetail.getTime_left());
            if (orderDetail.getState().equalsIgnoreCase("0") && restTime > 0) {

                // Runs only for unpaid state 0 with time left, counting down from restTime seconds
                // in one-second ticks. It is kept in countDownTimer so that onActivityResult and
                // onDestroy can cancel it.
                countDownTimer =  new CountDownTimer(restTime * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // Turns the remaining milliseconds into minutes and seconds: l = 125000
                        // gives sec 125, then min 2 and sec 5, shown as 剩余02分05秒.
                        long sec = l / 1000;
                        long min = sec / 60;
                        sec = sec % 60;
                        String time = String.format("剩余%1$02d分%2$02d秒", (int) min, (int) sec);
                        if (orderRestTime != null) {
                            orderRestTime.setText(time);
                        }
                    }

                    @Override
                    public void onFinish() {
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
        } catch (Exception ignored) {
        }
        initPayInfo();

        // Courier details appear only for states 2 and 3; for other states the block keeps its
        // visibility from the layout.
        if (orderDetail.getState().equalsIgnoreCase("2") || orderDetail.getState().equalsIgnoreCase("3")) {
            orderDetailExpressLl.setVisibility(View.VISIBLE);
            orderDetailExpress.setText(orderDetail.getExpress());
            orderDetailExpressNum.setText(orderDetail.getExpress_number());
        }
    }

    /**
     * Maps DJP states 5 to 8 onto status views 0 or 1. States 5 and 7 change the status text and
     * hide the pay button. State 8 keeps the button but swaps its image, and onClick then opens
     * the show page instead of paying. Any other state changes nothing.
     */
    private void initDJP() {
        switch (orderDetail.getState()) {
            case "5":// 已付款，等待补款
                setStatus("0");
                orderWaitPay.setText("已付款，等待补款中");
                orderWaitPay.setTextColor(getResources().getColor(R.color.shopCartBg));
                orderDetailPay.setVisibility(View.GONE);
                break;
            case "6":// 按普通订单状态1显示
                setStatus("1");
                break;
            case "7":// 已补款
                setStatus("0");
                orderWaitPay.setText("已补款");
                orderWaitPay.setTextColor(getResources().getColor(R.color.ticket_stock));
                orderDetailPay.setVisibility(View.GONE);
                break;
            case "8": // 已付款，按钮改为补款
                setStatus("0");
                orderWaitPay.setText("已付款");
                orderWaitPay.setTextColor(getResources().getColor(R.color.shopCartBg));
                orderDetailPay.setImageResource(R.mipmap.button_qbk);
                break;
        }
    }

    // 订单状态设置
    private void setStatus(String status) {
        // Hides every status view first so that only one stays visible, skipping the -1 marker,
        // which has no view.
        for (Map.Entry<String, Integer> entry : statusIds.entrySet()) {
            if (entry.getValue() != -1) {
                findViewById(entry.getValue()).setVisibility(View.GONE);
            }
        }
        // For example, setStatus("-2") shows status_4, while setStatus("-1") leaves every status
        // view hidden.
        int id = statusIds.get(status);
        if (id != -1) {
            // 只显示当前状态
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the payment block for states -1 and 0. For any other state it fills the block,
     * treating pay type 1 as Alipay and any other value as WeChat Pay.
     */
    private void initPayInfo() {
        String status = orderDetail.getState();
        if (status.equalsIgnoreCase("-1") ||
                status.equalsIgnoreCase("0")) {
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

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Each action is dropped when isFastDoubleClick reports a click too soon after the
        // previous one.
        switch (view.getId()) {
            case R.id.order_detail_pay:
                if (!TimeUtils.isFastDoubleClick()) {
                    // A DJP order in state 8 opens TicketDetailActivity with the related id
                    // instead of starting a payment.
                    if (orderDetail.getType().equalsIgnoreCase("DJP") && orderDetail.getState().equalsIgnoreCase("8")) {
                        // 跳转到演出详情
                        Bundle bundle = new Bundle();
                        bundle.putString("ticket", orderDetail.getRelated_id());
                        readyGo(TicketDetailActivity.class, bundle);
                    } else {
                        payOrder();
                    }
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

    /**
     * Listens on the RxBus "pay" channel for payment results. Unless PayStatusActivity is already
     * on top, it opens one with request code 1 and the OrderInfo stored by processOrder, and
     * onActivityResult handles the reply.
     */
    private void initPayStatus() {
        // 订阅支付状态
        navigationObservable = RxBus.get().register("pay", Navigation.class);

        navigationObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {

                Activity topActivity = AppManager.getInstance().getTopActivity();
                if (topActivity.getClass() != PayStatusActivity.class) {
                    Integer status = (Integer) navigation.get("status");
                    // Status 1 counts as success, so paySuccess is set and finish will later
                    // return RESULT_OK to the caller.
                    if (status == 1) {
                        paySuccess = true;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("status", status);
                    bundle.putInt("type", 1);
                    bundle.putParcelable("order", orderInfo);
                    bundle.putInt("close", 1);
                    bundle.putBoolean("repay", true);
                    readyGoForResult(PayStatusActivity.class, 1, bundle);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload. The running countdown is stopped first because
        // initData may start a new one for the reloaded order.
        if (resultCode == RESULT_OK) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                orderWaitPay.setText("");
            }
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the "pay" subscriber and stops the timer, so neither callback keeps running for
        // this finished screen.
        RxBus.get().unregister("pay", navigationObservable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Confirms receipt. On reply it shows the server text and switches to status view 3 locally,
     * without reloading the order.
     */
    private void confirmOrder() {
        Map<String, String> map = new TreeMap<>();
        map.put("token", app.getUserInfo().getToken());
        map.put("type", type);
        map.put("trade_no", trade_no);

        HttpDataListener<String> listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String data) {
                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                setStatus("3");
            }
        };
        HttpRequestProxy.getInstance().confirmReceipt(new HttpDataSubscriber<String>(listener, this, false), map);
    }

    /**
     * Requests a refund. On reply it shows the server text and switches to status view -2, that is
     * status_4, without reloading.
     */
    private void refundOrder() {
        Map<String, String> map = new TreeMap<>();
        map.put("token", app.getUserInfo().getToken());
        map.put("type", type);
        map.put("trade_no", trade_no);

        HttpDataListener<String> listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String data) {
                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                setStatus("-2");
            }
        };
        HttpRequestProxy.getInstance().refundOrder(new HttpDataSubscriber<String>(listener, this, false), map);
    }

    /**
     * Asks the server for payment data; each reply goes to processOrder, which may call this
     * method again one second later.
     */
    private void payOrder() {
        Map<String, String> map = new TreeMap<>();
        map.put("token", app.getUserInfo().getToken());
        map.put("type", type);
        map.put("trade_no", trade_no);

        HttpDataListener<OrderInfo> listener = new HttpDataListener<OrderInfo>() {
            @Override
            public void onNext(OrderInfo data) {
                processOrder(data);
            }
        };
        HttpRequestProxy.getInstance().getOrderPay(new HttpDataSubscriber<OrderInfo>(listener,
                this, false), map);
    }

    /**
     * An empty status means the server sent only a message, which is shown as a toast. Replies are
     * ignored while another activity is on top, so the repeating stops once the user leaves this
     * screen. Status 2 sets isStop; status 3 stores the order for initPayStatus and starts the
     * payment.
     */
    private void processOrder(OrderInfo order) {
        String status = order.getStatus();

        if (TextUtils.isEmpty(status)) {
            Toast.makeText(getApplicationContext(), order.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            Activity activity = AppManager.getInstance().getTopActivity();
            if (activity == this) {
                // Status 1 sends the request again a second later. This repeats until another
                // status arrives or isStop is set.
                if (status.equalsIgnoreCase("1")) {
                    if (!isStop.get()) {
                        orderDetailPay.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isStop.get()) {
                                    payOrder();
                                }
                            }
                        }, DateUtils.SECOND_IN_MILLIS);
                    }
                } else {
                    if (status.equalsIgnoreCase("2")) {
                        // Until a status 3 reply clears isStop, later status-1 replies on this
                        // screen are not retried.
                        isStop.compareAndSet(false, true);
                        Toast.makeText(this, "订单错误", Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("3")) {
                        orderInfo = order;
                        isStop.set(false);
                        // 查看支付方式
                        if (!TextUtils.isEmpty(order.getPay_string())) {
                            // A non-empty pay_string selects Alipay; otherwise the WeChat pay
                            // string is passed to Wxpay.
                            alipay.pay(order.getPay_string());
                        } else {
                            Wxpay.pay(this, order.getWx_pay_string());
                        }
                    }
                }
            }
        }
    }

    /**
     * Set by a status-1 "pay" event and read only by finish.
     */
    boolean paySuccess = false;
    /**
     * Order from the last status 3 reply in processOrder; passed to PayStatusActivity.
     */
    OrderInfo orderInfo;

    @Override
    public void finish() {
        // Without a successful payment no result is set, so the caller receives the platform
        // default, RESULT_CANCELED.
        if (paySuccess) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    /**
     * Payment countdown started by initData for unpaid orders; it stays null until then.
     */
    CountDownTimer countDownTimer;

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override below reports the event to NBSEventTraceEngine or
        // NBSApplicationStateMonitor before or around the superclass call.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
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
