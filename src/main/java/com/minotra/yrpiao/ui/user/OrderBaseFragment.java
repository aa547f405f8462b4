/*
 * Provides the shared behaviour of order-list screens, which differ only in the order type, trade
 * type, payment source and paged loader that subclasses supply. Rows are drawn through setStatus
 * and setTimer, and orderAction sends a row's action button to pay, refund, confirm or open a
 * ticket. Each server request carries the user token, the trade type and the trade number. Paying
 * asks the server again every second while it answers status "1", then starts Alipay or WeChat Pay
 * tagged with the payment source. A bus subscription on that same tag is opened in initView and
 * closed in onDestroy; each event opens the pay-status screen, and a status of 1 also reloads the
 * list.
 */
package com.minotra.yrpiao.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.BaseFragment;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.entity.OrderInfo;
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
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class OrderBaseFragment extends BaseFragment {

    /**
     * Set by OrderBaseFragment$$ViewBinder from the content_list view and set to null again on
     * unbind.
     */
    @Bind(R.id.content_list)
    protected PullToRefreshListView contentList;
    protected BaseAdapter adapter;
    protected View emptyView;
    /**
     * Page last requested. It starts at 0, and loadData() resets it to 1 before the first-page
     * request.
     */
    protected int currentPage = 0;
    /**
     * Page size passed with every first-page request made by loadData().
     */
    protected int defaultCount = 10;
    protected int currentIndex = -1;
    /**
     * Row that confirmOrder and refundOrder redraw after the server answers, so it must hold the
     * row being acted on by then.
     */
    protected ViewHolder currentHolder = null;

    /**
     * Bus stream registered under getPaySource(). It is kept so that onDestroy can unregister the
     * same instance.
     */
    protected Observable<Navigation> navigationObservable;

    /**
     * Stop flag for the payment polling loop in processOrder. orderAction clears it before each
     * new payment, and a status "2" reply sets it.
     */
    protected AtomicBoolean isStop = new AtomicBoolean(false);

    /**
     * Order taken from the last status "3" payment reply and handed to the pay-status screen when
     * a payment result arrives.
     */
    OrderInfo orderInfo;

    public abstract int getOrderType();

    public abstract String getTradeType();

    public abstract String getPaySource();

    protected abstract void loadData(int page, int count, boolean pullRefresh);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    /**
     * Restarts paging from the first page without the pull-to-refresh flag. Confirm, refund, a
     * status 1 payment event and an OK activity result all reload through here.
     */
    @Override
    public void loadData() {
        currentPage = 1;
        loadData(currentPage, defaultCount, false);
    }

    @Override
    public void initView() {

        // The empty-state layout is added as a list header rather than set as the list's empty
        // view, so it scrolls with the rows. Its image is kept in emptyView.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
        emptyView = header.findViewById(R.id.empty_img);
        contentList.getRefreshableView().addHeaderView(header);

        // Starts the payment-result subscription once the view exists; onDestroy unregisters it.
        initPayStatus();
    }

    /**
     * Starts a one-second countdown from current_time to valid_time and returns it so the caller
     * can keep or cancel it. When the difference is zero or negative, no timer is created and null
     * is returned.
     */
    protected CountDownTimer setTimer(final ViewHolder holder, final int resId, final String valid_time, final String current_time) {

        long time = TimeUtils.diff(valid_time, current_time);
        CountDownTimer countDownTimer = null;

        if (time > 0) {
            countDownTimer = new CountDownTimer(time, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // Example: 125000 ms left gives 125 s, which is 2 min and 5 s, shown with
                    // two-digit padding as 02 and 05.
                    long totalS = millisUntilFinished / 1000;
                    long min = totalS / 60;
                    long s = totalS % 60;

                    final String desTime = String.format("剩余%1$02d分%2$02d秒", (int) min, (int) s);

                    if (null != holder) {
                        holder.setText(resId, desTime);
                    }
                }

                @Override
                public void onFinish() {

                    // When time runs out, the row switches to the closed state, clears the
                    // countdown text and hides the action button, like the non-positive branch of
                    // setStatus(ViewHolder, int).
                    if (null != holder) {
                        holder.setText(resId, "");
                        holder.setText(R.id.order_text, "交易已关闭");
                        holder.setTextColorRes(R.id.order_text, R.color.action_no_gray);
                        holder.setVisible(R.id.order_action, false);
                    }

                    cancel();
                }
            };

            countDownTimer.start();
        }

        return countDownTimer;
    }

    /**
     * Draws a row from a remaining time in milliseconds. A positive value shows the
     * awaiting-payment state with a fixed remaining-time label; any other value shows the closed
     * state with the action and time hidden.
     */
    protected void setStatus(ViewHolder holder, int time_left) {

        holder.setVisible(R.id.order_layout, true);

        if (time_left > 0) {
            holder.setText(R.id.order_text, "待付款");
            holder.setTextColorRes(R.id.order_text, R.color.forget_pass_red);
            holder.setImageResource(R.id.order_action, R.mipmap.button_qzf);
            holder.setVisible(R.id.order_action, true).setVisible(R.id.order_time, true);

            // Example: 90500 ms becomes 90 s after integer division, which is 1 min 30 s, shown as
            // 01 and 30.
            long totalS = time_left / 1000;
            long min = totalS / 60;
            long s = totalS % 60;

            final String desTime = String.format("剩余%1$02d分%2$02d秒", (int) min, (int) s);

            if (null != holder) {
                holder.setText(R.id.order_time, desTime);
            }
        } else {
            holder.setText(R.id.order_text, "交易已关闭");
            holder.setTextColorRes(R.id.order_text, R.color.action_no_gray);
            holder.setVisible(R.id.order_action, false).setVisible(R.id.order_time, false);
        }
    }

    /**
     * Maps a server status code to the row's label, colour and action image, and to whether the
     * action and timer are visible. status must not be null, because a switch on a null String
     * throws NullPointerException. A code with no case only makes order_layout visible and leaves
     * the rest as the reused row last had it.
     */
    protected void setStatus(final ViewHolder holder, String status) {

        holder.setVisible(R.id.order_layout, true);

        switch (status) {
            case "0":// 待付款
                holder.setText(R.id.order_text, "待付款");
                holder.setTextColorRes(R.id.order_text, R.color.forget_pass_red);
                holder.setImageResource(R.id.order_action, R.mipmap.button_qzf);
                holder.setVisible(R.id.order_action, true).setVisible(R.id.order_time, true);
                break;
            case "1":// 已付款
            case "6":// 已付款
                holder.setText(R.id.order_text, "已付款");
                holder.setTextColorRes(R.id.order_text, R.color.processBarColor);
                holder.setImageResource(R.id.order_action, R.mipmap.button_sqtk);
                holder.setVisible(R.id.order_action, true).setVisible(R.id.order_time, false);
                break;
            case "2":// 已发货
                holder.setText(R.id.order_text, "已发货");
                holder.setTextColorRes(R.id.order_text, R.color.contact_phone);
                holder.setImageResource(R.id.order_action, R.mipmap.button_qrsh);
                holder.setVisible(R.id.order_action, true).setVisible(R.id.order_time, false);
                break;
            case "3":// 已完成
                holder.setText(R.id.order_text, "已完成");
                holder.setTextColorRes(R.id.order_text, R.color.contact_phone);
                holder.setVisible(R.id.order_action, false).setVisible(R.id.order_time, false);
                break;
            // "-1" hides the whole status area.
            case "-1":
                holder.setVisible(R.id.order_layout, false);
                break;
            case "-2":// 退款处理中
                holder.setText(R.id.order_text, "退款处理中");
                holder.setTextColorRes(R.id.order_text, R.color.hint_gray);
                holder.setVisible(R.id.order_action, false).setVisible(R.id.order_time, false);
                break;
            case "-3":// 已退款
                holder.setText(R.id.order_text, "退款已处理");
                holder.setTextColorRes(R.id.order_text, R.color.hint_gray);
                holder.setVisible(R.id.order_action, false).setVisible(R.id.order_time, false);
                break;
            case "5":// 补款中
                holder.setText(R.id.order_text, "已付款，等待补款中");
                holder.setTextColorRes(R.id.order_text, R.color.shopCartBg);
                holder.setVisible(R.id.order_action, false).setVisible(R.id.order_time, false);
                break;
            case "7":// 已补款
                holder.setText(R.id.order_text, "已补款");
                holder.setTextColorRes(R.id.order_text, R.color.ticket_stock);
                holder.setVisible(R.id.order_action, false).setVisible(R.id.order_time, false);
                break;
            case "8":// 已付款
                holder.setText(R.id.order_text, "已付款");
                holder.setTextColorRes(R.id.order_text, R.color.shopCartBg);
                holder.setImageResource(R.id.order_action, R.mipmap.button_qbk);
                holder.setVisible(R.id.order_action, true).setVisible(R.id.order_time, false);
                break;
        }
    }

    /**
     * Routes the row's action button by status code. The cases match the codes for which setStatus
     * shows the action button; any other code does nothing.
     */
    protected void orderAction(String status, String trade_no, String related_id) {

        switch (status) {
            case "0":// 待付款
                // Clears the stop flag so that an earlier "2" reply does not block polling for
                // this new payment.
                isStop.set(false);
                payOrder(trade_no);
                break;
            case "1":// 已付款 申请退款
            case "6":// 已付款 申请退款
                refundOrder(trade_no);
                break;
            case "2":// 已发货 确认收货
                confirmOrder(trade_no);
                break;
            case "8":// 已付款 打开门票详情
                // Status "8" opens the ticket detail screen with related_id and makes no server
                // call.
                Bundle bundle = new Bundle();
                bundle.putString("ticket", related_id);
                readyGo(TicketDetailActivity.class, bundle);
                break;
        }
    }

    protected void confirmOrder(String trade_no) {

        // The TreeMap keeps parameters sorted by key, so they always come in the order token,
        // trade_no, type.
        Map<String, String> map = new TreeMap<>();
        map.put("token", app.getUserInfo().getToken());
        map.put("type", getTradeType());
        map.put("trade_no", trade_no);

        HttpDataListener listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String info) {
                Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                // The recorded row is marked completed only after the server confirms. The list is
                // loaded again so that a countdown's redraw keeps the new state.
                setStatus(currentHolder, "3");
                loadData();
            }
        };
        final HttpDataSubscriber subscriber = new HttpDataSubscriber(listener, getActivity(), false);

        HttpRequestProxy.getInstance().confirmReceipt(subscriber, map);
    }

    protected void refundOrder(String trade_no) {

        Map<String, String> map = new TreeMap<>();
        map.put("token", app.getUserInfo().getToken());
        map.put("type", getTradeType());
        map.put("trade_no", trade_no);

        HttpDataListener listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String info) {
                Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
                // The recorded row shows refund-in-progress only after the server accepts, and the
                // list is loaded again as after a confirm.
                setStatus(currentHolder, "-2");
                loadData();
            }
        };
        final HttpDataSubscriber subscriber = new HttpDataSubscriber(listener, getActivity(), false);

        HttpRequestProxy.getInstance().refundOrder(subscriber, map);
    }

    /**
     * Asks the server for the payment data of trade_no. The reply goes to processOrder, which may
     * call this method again to poll.
     */
    protected void payOrder(String trade_no) {

        Map<String, String> map = new TreeMap<>();
        map.put("token", app.getUserInfo().getToken());
        map.put("type", getTradeType());
        map.put("trade_no", trade_no);

        HttpDataListener listener = new HttpDataListener<OrderInfo>() {
            @Override
            public void onNext(OrderInfo info) {
                processOrder(info);
            }
        };
        final HttpDataSubscriber subscriber = new HttpDataSubscriber(listener, getActivity(), false);

        HttpRequestProxy.getInstance().getOrderPay(subscriber, map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag and observable that initPayStatus registered, pairing this call with
        // that register call.
        RxBus.get().unregister(getPaySource(), navigationObservable);
    }

    protected void initPayStatus() {

        navigationObservable = RxBus.get().register(getPaySource(), Navigation.class);
        navigationObservable.subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Navigation>() {
                    @Override
                    public void call(Navigation navigation) {

                        // Events are ignored while the pay-status screen is already on top, so one
                        // payment result does not open it twice.
                        Activity activity = AppManager.getInstance().getTopActivity();

                        if (activity.getClass() != PayStatusActivity.class) {
                            // The event's status must be an Integer. It is passed on together with
                            // the order type, a close flag of 1 and the order saved from the last
                            // status "3" reply.
                            Integer status = (Integer) navigation.get("status");

                            final Bundle bundle = new Bundle();
                            bundle.putInt("status", status);
                            bundle.putInt("type", getOrderType());
                            bundle.putInt("close", 1);
                            bundle.putParcelable("order", orderInfo);

                            readyGo(PayStatusActivity.class, bundle);

                            // Only status 1 reloads the list; any other result just opens the
                            // pay-status screen.
                            if (status == 1) {
                                loadData();
                            }
                        }
                    }
                });
    }

    /**
     * Handles a payment reply. An empty status means the server sent only a message, and that
     * message is shown. Otherwise the reply is acted on only while this fragment's activity is on
     * top; if the user has left, the reply is dropped and polling ends there.
     */
    private void processOrder(final OrderInfo order) {

        final String status = order.getStatus();

        if (TextUtils.isEmpty(status)) {
            Toast.makeText(getActivity(), order.getMsg(), Toast.LENGTH_SHORT).show();

        } else {

            Activity activity = AppManager.getInstance().getTopActivity();

            if (activity == getActivity()) {
                if (status.equalsIgnoreCase("1")) {
                    // Status "1" asks the server again a second later. This repeats until another
                    // status arrives or isStop is set.
                    if (!isStop.get()) {
                        // Example: after a "1" reply, the next payOrder runs about 1000 ms later
                        // (DateUtils.SECOND_IN_MILLIS). The flag is checked again inside the
                        // runnable, so a stop set during the delay cancels the queued request.
                        contentList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isStop.get()) {
                                    payOrder(order.getTrade_no());
                                }
                            }
                        }, DateUtils.SECOND_IN_MILLIS);
                    }
                } else if (status.equalsIgnoreCase("2")) {
                    // A "2" reply ends polling and reports an order error.
                    isStop.compareAndSet(false, true);
                    Toast.makeText(getActivity(), "订单错误", Toast.LENGTH_SHORT).show();
                } else if (status.equalsIgnoreCase("3")) {
                    // Saved so that the pay-status screen can show this order once the payment
                    // result arrives on the bus.
                    orderInfo = order;
                    isStop.compareAndSet(false, false);
                    // A non-empty Alipay string takes precedence; otherwise the WeChat string is
                    // used. Both calls receive getPaySource(), the tag that initPayStatus listens
                    // on.
                    if (!TextUtils.isEmpty(order.getPay_string()))
                        new Alipay(getActivity()).pay(order.getPay_string(), getPaySource());
                    else
                        Wxpay.pay(getActivity(), order.getWx_pay_string(), getPaySource());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen started from here that returns RESULT_OK triggers a reload from the first page.
        // Other result codes leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }


}
