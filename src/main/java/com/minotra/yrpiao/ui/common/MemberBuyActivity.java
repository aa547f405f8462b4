/*
 * Sells a membership: it fetches price tiers, lets the user pick a tier and Alipay or WeChat Pay,
 * then creates an order and hands its pay string to the chosen payment SDK. initView wires the
 * clicks and starts loadData, whose reply fills memberOrders and builds the list in intiPriceView.
 * The order button runs submitOrder, and the server's reply goes to processOrder. select and
 * pay_type hold the user's choices between these calls, while isStop and orderInfo carry state out
 * of processOrder. The payment result comes back as a "pay" event on RxBus, which opens
 * PayStatusActivity; onDestroy drops that subscription.
 */
package com.minotra.yrpiao.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.minotra.yrpiao.entity.MemberInfo;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.epay.Alipay;
import com.minotra.yrpiao.ui.epay.Wxpay;
import com.minotra.yrpiao.utils.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

@NBSInstrumented
public class MemberBuyActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    @Bind(R.id.content_list)
    ListView contentList;
    @Bind(R.id.ticket_epay_ali)
    ImageView ticketEpayAli;
    @Bind(R.id.alipay_ll)
    LinearLayout alipayLl;
    @Bind(R.id.ticket_epay_weixin)
    ImageView ticketEpayWeixin;
    @Bind(R.id.wx_pay_ll)
    LinearLayout wxPayLl;
    @Bind(R.id.member_money)
    TextView memberMoney;
    @Bind(R.id.member_order)
    TextView memberOrder;

    /**
     * Price tiers from the last getMemberInfo reply; select indexes into this list, and the
     * adapter is built on the same list object.
     */
    List<MemberInfo.MemberPrice> memberOrders = new ArrayList<>();
    /**
     * Starts at 0, so the first tier is ordered if the user never taps a row.
     */
    int select = 0;
    Alipay alipay = new Alipay(this);
    /**
     * Set once the server answers status "2", cleared by status "3". While set, processOrder
     * stops resubmitting on status "1".
     */
    AtomicBoolean isStop = new AtomicBoolean(false);
    /**
     * Order from the last status "3" reply, handed to PayStatusActivity when the pay event
     * arrives.
     */
    OrderInfo orderInfo;
    Observable<Navigation> navigationObservable;
    /**
     * 1 means Alipay and any other value means WeChat Pay; the default of 1 matches the Alipay
     * icon selected in initView.
     */
    int pay_type = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_buy;
    }

    @Override
    public void initView() {
        // Sends taps on the two pay rows and the order button to this activity's onClick.
        EventHelper.click(this, alipayLl, wxPayLl, memberOrder);
        ticketEpayAli.setSelected(true);
        // Shows an amount of 0 until the price list arrives.
        memberMoney.setText(getString(R.string.product_order_money, "0"));
        loadData();
        initPayStatus();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        if (app.getUserInfo() != null) {
            params.put("token", app.getUserInfo().getToken());
        }
        HttpDataListener<MemberInfo> request = new HttpDataListener<MemberInfo>() {
            @Override
            public void onNext(MemberInfo memberInfo) {
                // Clearing first stops a repeated reply from duplicating tiers.
                memberOrders.clear();
                for (MemberInfo.MemberPrice price : memberInfo.getPrice()) {
                    memberOrders.add(price);
                }
                intiPriceView();
            }
        };
        HttpRequestProxy.getInstance().getMemberInfo(new HttpDataSubscriber<MemberInfo>(request, this, false), params);
    }

    private void intiPriceView() {
        CommonAdapter<MemberInfo.MemberPrice> adapter = new CommonAdapter<MemberInfo.MemberPrice>(this, R.layout.item_member_order, memberOrders) {
            @Override
            protected void convert(ViewHolder holder, MemberInfo.MemberPrice memberPrice, int position) {
                holder.setText(R.id.order_name, memberPrice.getNum() + "个月");
                holder.setText(R.id.order_price, addPriceSymbol(memberPrice.getMoney()));
                // Only row 0 is marked at build time, which matches the default select of 0.
                if (position == 0)
                    holder.setSelected(R.id.order_status, true);
            }
        };
        contentList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                //重置选项
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View currentView = parent.getChildAt(i);
                    View orderStatusV = currentView.findViewById(R.id.order_status);
                    orderStatusV.setSelected(false);
                }
                // select follows the tapped position so submitOrder orders that tier; for example,
                // tapping the third row sets select to 2 and shows memberOrders.get(2)'s money.
                select = position;
                View orderStatusV = view.findViewById(R.id.order_status);
                orderStatusV.setSelected(true);
                MemberInfo.MemberPrice currentMoney = memberOrders.get(position);
                memberMoney.setText(getString(R.string.product_order_money, String.valueOf(currentMoney.getMoney())));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // Shows the first tier's amount up front so it agrees with the row marked in convert; an
        // empty list keeps the 0 from initView.
        if (!memberOrders.isEmpty()) {
            MemberInfo.MemberPrice currentMoney = memberOrders.get(0);
            memberMoney.setText(getString(R.string.product_order_money, String.valueOf(currentMoney.getMoney())));
        }
        // Clears the double-click timer checked in onClick, so the first tap on the order button
        // after loading is not dropped.
        TimeUtils.resetLastClickTime();
    }

    private void initPayStatus() {
        navigationObservable = RxBus.get().register("pay", Navigation.class);
        navigationObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                Activity topActivity = AppManager.getInstance().getTopActivity();
                // When PayStatusActivity is already on top the event is ignored, so a repeated
                // event does not open the status screen a second time.
                if (topActivity.getClass() != PayStatusActivity.class) {
                    int status = (int) navigation.get("status");
                    // Status 1 also refreshes the stored user details before the status screen
                    // opens.
                    if (status == 1) {
                        app.loadDetailUserInfo();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", status);
                    bundle.putInt("type", Constants.MEMBER_BUY);
                    bundle.putParcelable("order", orderInfo);
                    bundle.putInt("close", 2);
                    readyGo(PayStatusActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same observable that initPayStatus registered, so the bus stops calling
        // into this destroyed activity.
        RxBus.get().unregister("pay", navigationObservable);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.member_order:
                // A second tap in quick succession is ignored, so one press creates only one
                // order.
                if (!TimeUtils.isFastDoubleClick()) {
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
        NBSEventTraceEngine.onClickEventExit();
    }

    private void setPayType(int i) {
        pay_type = i;
        if (pay_type == 1) {
            ticketEpayAli.setSelected(true);
            ticketEpayWeixin.setSelected(false);
        } else {
            ticketEpayAli.setSelected(false);
            ticketEpayWeixin.setSelected(true);
        }
    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK to the caller, whatever happened on this screen.
        setResult(RESULT_OK);
        super.finish();
    }

    private void submitOrder() {
        // While the price list is empty (reply not yet arrived or no tiers) the user gets a prompt
        // instead of a request, and the click timer is reset so the next tap counts.
        if (select == -1 || memberOrders.isEmpty()) {
            Toast.makeText(this, "请选择充值类型", Toast.LENGTH_SHORT).show();
            TimeUtils.resetLastClickTime();
        } else {
            MemberInfo.MemberPrice price = memberOrders.get(select);
            Map<String, String> params = new TreeMap<>();
            // Without a logged-in user the request is sent with no token, as in loadData.
            if (app.getUserInfo() != null) {
                params.put("token", app.getUserInfo().getToken());
            }
            params.put("pay_type", String.valueOf(pay_type));
            // The server gets the tier's num, not its price; the amount is fixed server-side for
            // that tier and pay_type.
            params.put("num", price.getNum());
            HttpDataListener<OrderInfo> request = new HttpDataListener<OrderInfo>() {

                @Override
                public void onNext(OrderInfo orderInfo) {
                    processOrder(orderInfo);
                }
            };
            HttpRequestProxy.getInstance().createMemberOrder(new HttpDataSubscriber<>(request, this, false), params);
        }
    }

    private void processOrder(OrderInfo orderInfo) {
        String status = orderInfo.getStatus();
        // An empty or null status only shows the server's message, and nothing else happens.
        if (TextUtils.isEmpty(status))
            Toast.makeText(getApplicationContext(), orderInfo.getMsg(), Toast.LENGTH_SHORT).show();
        else {
            //需要判断是否在当前界面
            Activity topActivity = AppManager.getInstance().getTopActivity();
            // Replies that arrive after the user has left this screen are dropped, and this also
            // ends the status "1" loop.
            if (topActivity == this) {
                // Status "1": send the same order request again a second later. This repeats
                // until another status arrives or isStop is set.
                if (status.equalsIgnoreCase("1")) {
                    if (!isStop.get()) {
                        // Posted on the order button so it runs on the main thread a second later;
                        // isStop is checked again at run time because a status "2" reply can
                        // arrive within that second.
                        memberOrder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isStop.get()) {
                                    submitOrder();
                                }
                            }
                        }, DateUtils.SECOND_IN_MILLIS);
                    }
                }
                else if (status.equalsIgnoreCase("2")) {
                    // Status "2" ends the resubmit loop until a status "3" reply.
                    isStop.compareAndSet(false, true);
                    Toast.makeText(this, orderInfo.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // 有可以交易的订单
                else if (status.equalsIgnoreCase("3")) {
                    // Kept so the later pay event can pass this order to PayStatusActivity;
                    // clearing isStop lets a later status "1" loop run again.
                    this.orderInfo = orderInfo;
                    isStop.set(false);
                    // Uses the pay type chosen at the time of this reply, which the user may have
                    // changed since the request was sent.
                    if (pay_type == 1) {
                        alipay.pay(orderInfo.getPay_string());
                    } else {
                        Wxpay.pay(this, orderInfo.getWx_pay_string());
                    }
                }
            }
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // These lifecycle overrides report each stage to the NBS agent before calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
