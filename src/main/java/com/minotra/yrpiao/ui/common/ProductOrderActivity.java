/*
 * Lets a user check out one or more products. It lists the products with their line totals and an
 * order total, offers the saved delivery addresses and two payment choices, and submits the order
 * to the server. Products and the 'from' flag arrive in the launching intent's extras, while
 * addresses come from the app's shared list and are reloaded when the add-address screen returns
 * OK. The status of a submitted order decides the next step: resubmit after a second, show the
 * message, or hand the payment string to the chosen payment client. The payment outcome comes back
 * as a 'pay' event on RxBus, which opens PayStatusActivity with the stored order; that
 * subscription is dropped in onDestroy.
 */
package com.minotra.yrpiao.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.entity.ProductDetail;
import com.minotra.yrpiao.entity.UserAddress;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.epay.Alipay;
import com.minotra.yrpiao.ui.epay.Wxpay;
import com.minotra.yrpiao.ui.user.AddressAddActivity;
import com.minotra.yrpiao.utils.TimeUtils;
import com.minotra.yrpiao.view.ListViewForScrollView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

@NBSInstrumented
public class ProductOrderActivity extends BaseActivity implements  View.OnClickListener, TraceFieldInterface{

    /**
     * These views are filled in by ProductOrderActivity$$ViewBinder and are set back to null by
     * its unbind.
     */
    @Bind(R.id.content_list)
    ListViewForScrollView contentList;
    @Bind(R.id.address_list)
    ListViewForScrollView addressList;
    @Bind(R.id.add_address)
    TextView addAddress;

    @Bind(R.id.ticket_epay_ali)
    ImageView ticketEpayAli;
    @Bind(R.id.alipay_ll)
    LinearLayout alipayLl;
    @Bind(R.id.ticket_epay_weixin)
    ImageView ticketEpayWeixin;
    @Bind(R.id.wx_pay_ll)
    LinearLayout wxPayLl;


    @Bind(R.id.order_remark)
    EditText orderRemark;

    @Bind(R.id.order_money)
    TextView orderMoney;
    @Bind(R.id.order_confirm)
    TextView orderConfirm;

    /**
     * Items being ordered, taken from the 'products' extra. Each item's getSelect() is used as its
     * quantity, both in the totals and in the 'num' parameter.
     */
    ArrayList<ProductDetail> products;
    /**
     * Kept as a field so that loadUserAddress can redraw the address list.
     */
    BaseAdapter adapter;
    Alipay alipay = new Alipay(this);
    /**
     * Once true, stops the resubmit loop in processOrder. finish sets it, and each accepted
     * confirm tap clears it.
     */
    AtomicBoolean isStop = new AtomicBoolean(false);
    /**
     * The address sent with the order. It is null when the user has no saved address, and
     * submitOrder then stops early.
     */
    UserAddress address;

    //默认支付宝支付
    int pay_type = 1;
    String tradeNo;
    /**
     * Where checkout was opened from, read from the 'from' extra. A value of 1 gives the status
     * screen type PRODUCT and close code 2; any other value gives SHOPCART and close code 3.
     */
    int from = 1;


    /**
     * The last order whose status was "3". It is attached to the PayStatusActivity bundle when the
     * pay event arrives.
     */
    OrderInfo orderInfo;
    Observable<Navigation> navigationObservable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_order;
    }

    @Override
    public void getInitParams() {
        // If there are no extras, no products are shown and the total is never set.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            products = bundle.getParcelableArrayList("products");
            // Bundle.getInt returns 0 for a missing key, so 'from' becomes 0 in that case rather
            // than keeping the field's initial 1.
            from = bundle.getInt("from");
            if (products != null && !products.isEmpty()) {
                initProducts();
                setTotalMoney();
            }
        }
    }

    /**
     * Sums price times quantity over all items, adds Constants.SHIPPING once per order, and prints
     * the result with two decimals. For example, items at "12.5" x2 and "3" x1 give 28.0 before
     * shipping. A price that fails to parse adds nothing to the total.
     */
    private void setTotalMoney() {
        double total = 0;
        for (ProductDetail item : products) {
            try {
                total += Double.parseDouble(item.getPrice()) * item.getSelect();
            } catch (Exception e) {
            }
        }
        total += Constants.SHIPPING;
        DecimalFormat df = new DecimalFormat("0.00");
        orderMoney.setText(df.format(total));
    }

    /**
     * Each row shows the unit price, the quantity as "x2", and the line total price times
     * quantity. A price that fails to parse is shown as 0.00, which makes its line total 0.00 as
     * well.
     */
    private void initProducts() {
        CommonAdapter adapter = new CommonAdapter<ProductDetail>(this, R.layout.item_product_order, products) {

            @Override
            protected void convert(ViewHolder viewHolder, ProductDetail item, int position) {
                double price = 0;
                DecimalFormat df = new DecimalFormat("0.00");
                try {
                    price = Double.parseDouble(item.getPrice());
                } catch (Exception e) {
                }
                viewHolder.setImageUrl(R.id.product_pic, item.getPic());
                viewHolder.setText(R.id.product_name, item.getGoods_name());
                viewHolder.setText(R.id.product_price, addPriceSymbol(df.format(price), false));
                viewHolder.setText(R.id.product_num, "x" + item.getSelect());
                double total = price * item.getSelect();
                viewHolder.setText(R.id.product_total, addPriceSymbol(df.format(total), false));
            }
        };
        contentList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        // Alipay is marked as selected to match the initial pay_type of 1.
        ticketEpayAli.setSelected(true);

        initAddressList();
        EventHelper.click(this, addAddress, orderConfirm, alipayLl, wxPayLl);
        // The 'pay' subscription is made once here and stays in place until onDestroy.
        initPayStatus();
        //初始化订单按键点击时间限制判断
        TimeUtils.resetLastClickTime();
    }

    /**
     * Sets the chosen address to the first saved one, or to null when there are none.
     */
    private void initAddressList() {
        if (!app.getUserAddresses().isEmpty()) {
            address = app.getUserAddresses().get(0);
        }else{
            address = null;
        }
        adapter = new CommonAdapter<UserAddress>(this, R.layout.item_order_address, app.getUserAddresses()) {

            @Override
            protected void convert(ViewHolder viewHolder, UserAddress item, int position) {
                viewHolder.setText(R.id.address_name, item.getName());
                viewHolder.setText(R.id.address_detail, item.getAddress());
                viewHolder.setText(R.id.address_phone, item.getPhone());
                // Every row is cleared first so that a reused row does not keep an old mark. Only
                // position 0 is then marked, so any redraw moves the mark back to the first row.
                viewHolder.setSelected(R.id.order_address, false);
                if (position == 0) {
                    viewHolder.setSelected(R.id.order_address, true);
                }
            }
        };
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Tapping a row makes that address the one submitted. It then clears the mark on
                // each row and sets it on the tapped row.
                address = app.getUserAddresses().get(position);
                for (int i = 0; i < addressList.getCount(); i++) {
                    View childAt = addressList.getChildAt(i);
                    View orderAddress = childAt.findViewById(R.id.order_address);
                    orderAddress.setSelected(false);
                }
                View orderAddress = view.findViewById(R.id.order_address);
                orderAddress.setSelected(true);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.order_confirm:
                // isFastDoubleClick filters out quick repeat taps, so one press sends one order.
                // Clearing isStop re-arms the resubmit loop in processOrder.
                if (!TimeUtils.isFastDoubleClick()) {
                    isStop.set(false);
                    submitOrder();
                }
                break;
            case R.id.alipay_ll:
                // 1 means Alipay and 2 means WeChat Pay; processOrder treats any value other than
                // 1 as WeChat.
                setPayType(1);
                break;
            case R.id.wx_pay_ll:
                setPayType(2);
                break;
            case R.id.add_address:
                Bundle bundle = new Bundle();
                if (address != null) {
                    // The current address is passed along; request code 1 comes back to
                    // onActivityResult, which reloads addresses on RESULT_OK.
                    bundle.putParcelable("address", address);
                }
                readyGoForResult(AddressAddActivity.class, 1, bundle);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Any value other than 1 marks the WeChat icon as selected.
     */
    private void setPayType(int select) {
        pay_type = select;
        if (pay_type == 1) {
            ticketEpayAli.setSelected(true);
            ticketEpayWeixin.setSelected(false);
        } else {
            ticketEpayAli.setSelected(false);
            ticketEpayWeixin.setSelected(true);
        }
    }

    private void submitOrder() {
        hideSoft(orderRemark);
        // Without an address, the user is asked to add a recipient address and nothing is sent.
        if(address == null){
            Toast.makeText(this, "请添加收件地址 ", Toast.LENGTH_SHORT).show();
            return;
        }
        String remark = orderRemark.getText().toString();
        // TreeMap keeps the request parameters ordered by key.
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        String goodId = "";
        String count = "";
        // Ids and quantities are joined with commas, and the trailing comma is then cut off. For
        // example, ids 7 and 9 with quantities 2 and 1 send id "7,9" and num "2,1". This needs at
        // least one product, because the cut assumes at least one character.
        for (ProductDetail item : products) {
            goodId += item.getId()+",";
            count += item.getSelect()+",";
        }
        goodId = goodId.substring(0, goodId.length() - 1);
        count = count.substring(0, count.length() - 1);
        params.put("id", goodId);
        params.put("num", count);
        params.put("name", address.getName());
        params.put("phone", address.getPhone());
        params.put("address", address.getAddress());
        params.put("pay_type", String.valueOf(pay_type));
        // The remark is sent as 'mark' only when the box is not empty.
        if (!TextUtils.isEmpty(remark)) {
            params.put("mark", remark);
        }
        HttpDataListener listener = new HttpDataListener<OrderInfo>() {
            @Override
            public void onNext(OrderInfo result) {
                processOrder(result);
            }
        };
        // The server's reply goes to processOrder.
        HttpRequestProxy.getInstance().productOrder(new HttpDataSubscriber<>(listener, this, false), params);
    }

    @Override
    public void finish() {
        // Marks the screen as closed so that a pending delayed resubmit in processOrder does
        // nothing.
        isStop.compareAndSet(false, true);
        super.finish();
    }

    private void processOrder(OrderInfo result) {
        tradeNo = result.getTrade_no();
        String status = result.getStatus();
        // When the status is empty, the reply's message is shown and nothing else happens.
        if (TextUtils.isEmpty(status)) {
            Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        Activity topActivity = AppManager.getInstance().getTopActivity();
        // Replies that arrive while another screen is on top are ignored.
        if (topActivity == this) {
            // "1" resubmits a second later until finish sets isStop; "2" shows the message; "3"
            // starts payment; other values do nothing.
            if (status.equalsIgnoreCase("1")) {
                // 重新提交订单，直到页面关闭
                if (!isStop.get()) {
                    // isStop is checked again when the delay ends, because finish may run in
                    // between.
                    orderConfirm.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isStop.get()) {
                                submitOrder();
                            }
                        }
                    }, DateUtils.SECOND_IN_MILLIS);
                }
            } else if (status.equalsIgnoreCase("2")) {
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
            } else if (status.equalsIgnoreCase("3")) {
                //订单已提交，待支付
                orderInfo = result;
                // Uses the payment method chosen before submitting, and the matching payment
                // string from the reply.
                if (pay_type == 1) {
                    alipay.pay(result.getPay_string());
                } else {
                    Wxpay.pay(this, result.getWx_pay_string());
                }
            }
        }
    }

    private void initPayStatus() {
        // Listens for 'pay' events. The status screen is opened only when it is not already on
        // top, so repeated events do not stack copies of it.
        navigationObservable = RxBus.get().register("pay", Navigation.class);
        navigationObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                Activity topActivity = AppManager.getInstance().getTopActivity();
                if (topActivity.getClass() != PayStatusActivity.class) {
                    // The event's 'status' value is passed unchanged to PayStatusActivity.
                    Integer status = (Integer) navigation.get("status");
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", status);

                    if(from == 1) {
                        bundle.putInt("type", Constants.PRODUCT);
                        bundle.putInt("close", 2);
                    }else{
                        bundle.putInt("close", 3);
                        bundle.putInt("type", Constants.SHOPCART);
                    }

                    //清空已选择的商品
                    if(status == 1 && from == 2){
                        // Status 1 when checkout came from the cart (from 2) empties the app's
                        // list of selected products.
                        app.getSelectProduct().clear();
                    }
                    // orderInfo is null if no reply has reached status "3".
                    bundle.putParcelable("order", orderInfo);

                    readyGo(PayStatusActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the same observable under "pay" ends the subscription made in
        // initPayStatus.
        RxBus.get().unregister("pay", navigationObservable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; the request code is not checked, and any other result
        // code leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            loadUserAddress();
        }
    }

    private void loadUserAddress() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        HttpDataListener listener = new HttpDataListener<List<UserAddress>>() {
            @Override
            public void onNext(List<UserAddress> result) {
                // The shared list is cleared and refilled, and the adapter then redraws. address
                // goes back to the first entry, which matches the row marked in convert; an empty
                // reply leaves address unchanged.
                app.getUserAddresses().clear();
                for(UserAddress item : result){
                    app.getUserAddresses().add(item);
                }
                if(!app.getUserAddresses().isEmpty()) {
                    address = app.getUserAddresses().get(0);
                }
                adapter.notifyDataSetChanged();
            }
        };
        HttpRequestProxy.getInstance().userAddressList(new HttpDataSubscriber<>(listener, this, false), params);
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook below reports the class name to the tracing library, either before
        // or after calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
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
