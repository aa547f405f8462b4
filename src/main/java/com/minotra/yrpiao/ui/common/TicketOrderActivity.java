/*
 * Orders the chosen ticket level: it shows the summary, collects an address, buyer identity and
 * pay type, submits the order through createOrder and follows the server's replies until payment
 * starts. initView fills the views, preselects the first stored address, registers the "pay" and
 * "timeout" RxBus listeners and reloads the addresses. The confirm button freezes the form into
 * buyerName, buyerId and remark, clears isStop and calls submitOrder. processOrder then sends the
 * order again for each status "1" reply until isStop is set by finish, showFailed or the waiting
 * dialog's cancel. A later "pay" event opens PayStatusActivity with orderInfo, which is set only
 * by a status "3" reply.
 */
package com.minotra.yrpiao.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.entity.TicketDetail;
import com.minotra.yrpiao.entity.UserAddress;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.epay.Alipay;
import com.minotra.yrpiao.ui.epay.Wxpay;
import com.minotra.yrpiao.ui.user.AddressAddActivity;
import com.minotra.yrpiao.utils.ShowUtils;
import com.minotra.yrpiao.utils.TimeUtils;
import com.minotra.yrpiao.view.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

/**
 * Orders "num" tickets of the level "price_id" of the "detail" show: address, the buyer's name
 * and ID where the show asks for them, pay type and remark. While the server queues the order
 * (status "1") OrderWaitingDialog shows and the order is resubmitted; a refusal ("2") or the
 * dialog's timeout shows OrderFailedDialog; "3" pays the order.
 */
public class TicketOrderActivity extends BaseActivity implements View.OnClickListener {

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
    @Bind(R.id.ticket_reserve_text)
    TextView ticketReserveText;
    @Bind(R.id.ticket_price)
    TextView ticketPrice;
    @Bind(R.id.ticket_price_text)
    TextView ticketPriceText;
    @Bind(R.id.ticket_status)
    ImageView ticketStatus;
    @Bind(R.id.ticket_stock)
    TextView ticketStock;
    @Bind(R.id.ticket_num)
    TextView ticketNum;
    @Bind(R.id.ticket_desc)
    TextView ticketDesc;
    @Bind(R.id.ticket_money)
    TextView ticketMoney;
    @Bind(R.id.address_list)
    ListViewForScrollView addressList;
    @Bind(R.id.add_address)
    TextView addAddress;
    @Bind(R.id.user_name)
    EditText userName;
    @Bind(R.id.user_id)
    EditText userId;
    @Bind(R.id.identity_info_ll)
    LinearLayout identityInfoLl;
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
    @Bind(R.id.ticket_order_tip)
    TextView ticketOrderTip;

    /**
     * Read from the "detail" extra; its id, need_identity, picture and texts feed both the summary
     * and the request.
     */
    TicketDetail detail;
    /**
     * Used only to pick the "type" extra passed to PayStatusActivity.
     */
    boolean isFleaTicket;
    String priceId;
    String priceName;
    /**
     * Unit price as a decimal string; TicketSelectActivity.total parses it with BigDecimal, so a
     * non-numeric value throws in initView.
     */
    String price;
    int num;
    /**
     * Shipping address; null while the user has none, which readForm refuses. The adapter marks
     * the selected row by reference to this object.
     */
    UserAddress address;
    BaseAdapter adapter;
    /**
     * Its result comes back on RxBus under "pay", which initPayStatus listens to.
     */
    Alipay alipay = new Alipay(this);
    /**
     * Set by finish, a refusal and by leaving the waiting dialog: no more resubmissions.
     */
    AtomicBoolean isStop = new AtomicBoolean(false);
    //默认支付宝支付
    int pay_type = 1;
    /**
     * The form as it was submitted, sent again with every resubmission.
     */
    String buyerName, buyerId, remark;
    /**
     * Null until a status "3" reply; it is the "order" extra handed to PayStatusActivity.
     */
    OrderInfo orderInfo;
    /**
     * Its showing state also gates the timeout event: a timeout fails the order only while the
     * dialog is up.
     */
    OrderWaitingDialog waitingDialog;
    /**
     * Both observables are kept only so onDestroy can unregister them.
     */
    Observable<Navigation> navigationObservable;
    Observable<Navigation> timeoutObservable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_order;
    }

    @Override
    public void getInitParams() {
        // Assumes extras are present; all six keys are put by TicketSelectActivity's buy branch,
        // and a missing "num" would read as 0.
        Bundle bundle = getIntent().getExtras();
        detail = bundle.getParcelable("detail");
        isFleaTicket = bundle.getBoolean("isFleaTicket");
        priceId = bundle.getString("price_id");
        priceName = bundle.getString("price_name");
        price = bundle.getString("price");
        num = bundle.getInt("num");
    }

    @Override
    public void initView() {
        ImageLoader.getInstance().displayImage(detail.getPic(), ticketPic);
        ticketName.setText(detail.getTitle());
        ticketTime.setText(detail.getShow_time());
        ticketPlace.setText(detail.getShow_place());
        ticketStatus.setImageResource(ShowUtils.ticketStatus(detail.getStatus()));
        ticketPrice.setText(addPriceSymbol(price));
        ticketSeat.setText(priceName);
        ticketNum.setText("x" + num);
        // Line total and order total are the same value, e.g. price "180" and num 2 give "360.00"
        // before the symbol is added.
        String money = addPriceSymbol(TicketSelectActivity.total(price, num));
        ticketMoney.setText(money);
        orderMoney.setText(money);
        // The identity block is shown under the same need_identity test that readForm and
        // submitOrder use.
        identityInfoLl.setVisibility(needIdentity() ? View.VISIBLE : View.GONE);
        // Matches the default pay_type of 1.
        ticketEpayAli.setSelected(true);
        // Cancelling only stops further resubmissions; a request already in flight can still
        // answer, and processOrder ignores a "1" reply but still handles "2" and "3".
        waitingDialog = new OrderWaitingDialog(this, R.style.category_dialog, new OrderWaitingDialog.WaitingListener() {
            @Override
            public void cancel() {
                isStop.set(true);
            }
        });
        // initAddressList must run before loadUserAddress, whose reply calls notifyDataSetChanged
        // on the adapter created here.
        initAddressList();
        EventHelper.click(this, addAddress, orderConfirm, alipayLl, wxPayLl);
        initPayStatus();
        TimeUtils.resetLastClickTime();
        loadUserAddress();
    }

    private boolean needIdentity() {
        // Any other value, null included, means no identity is asked for.
        return "1".equals(detail.getNeed_identity());
    }

    private void initAddressList() {
        // The adapter wraps the app's shared list itself, so loadUserAddress can refill it in
        // place and only needs to notify the adapter.
        List<UserAddress> addresses = app.getUserAddresses();
        address = addresses.isEmpty() ? null : addresses.get(0);
        adapter = new CommonAdapter<UserAddress>(this, R.layout.item_order_address, addresses) {
            @Override
            protected void convert(ViewHolder viewHolder, UserAddress item, int position) {
                viewHolder.setText(R.id.address_name, item.getName());
                viewHolder.setText(R.id.address_detail, item.getAddress());
                viewHolder.setText(R.id.address_phone, item.getPhone());
                viewHolder.setSelected(R.id.order_address, item == address);
            }
        };
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same shared list the adapter shows.
                address = app.getUserAddresses().get(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_confirm:
                // Double taps and incomplete forms are dropped first; isStop is cleared only for a
                // real attempt, so an order can be tried again after a cancel or a failure.
                if (!TimeUtils.isFastDoubleClick() && readForm()) {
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
            case R.id.add_address:
                // onActivityResult reloads on RESULT_OK without checking this request code.
                readyGoForResult(AddressAddActivity.class, 1);
                break;
        }
    }

    private void setPayType(int select) {
        pay_type = select;
        ticketEpayAli.setSelected(pay_type == 1);
        // Any value other than 1 marks WeChat.
        ticketEpayWeixin.setSelected(pay_type != 1);
    }

    /**
     * Keeps the form for submitOrder; false, after telling the user, when something is missing.
     */
    private boolean readForm() {
        hideSoft(orderRemark);
        if (address == null) {
            Toast.makeText(this, "请添加收件地址 ", Toast.LENGTH_SHORT).show();
            return false;
        }
        buyerName = userName.getText().toString().trim();
        buyerId = userId.getText().toString().trim();
        // When the name check fails, || skips the ID check, so only one of the two messages is
        // passed on at a time.
        if (needIdentity() && (!isEmpty(buyerName, "请填写购票人姓名") || !isEmpty(buyerId, "请填写身份证号"))) {
            return false;
        }
        // Unlike the name and ID, the remark is not trimmed, so a remark of only spaces is still
        // sent as "mark".
        remark = orderRemark.getText().toString();
        return true;
    }

    private void submitOrder() {
        // Name, ID and remark come from the fields frozen by readForm, but the address and
        // pay_type are read on every call, so a different choice made during the queue goes into
        // the next resubmission.
        Map<String, String> params = new TreeMap<>();
        // Requires a logged-in user; getUserInfo() is dereferenced directly.
        params.put("token", app.getUserInfo().getToken());
        params.put("id", String.valueOf(detail.getId()));
        params.put("price_id", priceId);
        params.put("num", String.valueOf(num));
        params.put("name", address.getName());
        params.put("phone", address.getPhone());
        params.put("address", address.getAddress());
        params.put("pay_type", String.valueOf(pay_type));
        if (needIdentity()) {
            params.put("user_name", buyerName);
            params.put("user_id", buyerId);
        }
        // "mark" is left out entirely when the remark is empty.
        if (!TextUtils.isEmpty(remark)) {
            params.put("mark", remark);
        }
        HttpDataListener<OrderInfo> listener = new HttpDataListener<OrderInfo>() {
            @Override
            public void onNext(OrderInfo result) {
                processOrder(result);
            }
        };
        HttpRequestProxy.getInstance().createOrder(new HttpDataSubscriber<>(listener, this, false), params);
    }

    @Override
    public void finish() {
        // Marks the flow stopped so a queued reply arriving after leaving starts no new request.
        isStop.compareAndSet(false, true);
        super.finish();
    }

    private void processOrder(OrderInfo result) {
        String status = result.getStatus();
        // An empty status means the reply carries only a message, shown as a toast; the
        // application context keeps it valid even once this screen is gone.
        if (TextUtils.isEmpty(status)) {
            Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (AppManager.getInstance().getTopActivity() == this) {
            if (status.equals("1")) {
                // 排队中：重新提交订单，直到出结果、超时或用户放弃等待
                if (!isStop.get()) {
                    // Repeated "1" replies show the dialog only once.
                    if (!waitingDialog.isShowing()) {
                        waitingDialog.show();
                    }
                    // Each "1" reply starts exactly one new createOrder request, with no pause in
                    // between.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            submitOrder();
                        }
                    }).start();
                }
            } else if (status.equals("2")) {
                showFailed(R.string.ticket_order_sold_out);
            } else if (status.equals("3")) {
                // Kept for the "pay" event, which copies it into PayStatusActivity's extras.
                orderInfo = result;
                if (waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                }
                // pay_type is read when the reply arrives, not when the order was submitted.
                if (pay_type == 1) {
                    alipay.pay(result.getPay_string());
                } else {
                    Wxpay.pay(this, result.getWx_pay_string());
                }
            }
        }
    }

    /**
     * Ends the waiting and tells why the order failed; the dialog's back button leaves this screen.
     */
    private void showFailed(int text) {
        // Set before the dialog is dismissed, so a later "1" reply cannot restart the loop.
        isStop.set(true);
        if (waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        OrderFailedDialog dialog = new OrderFailedDialog(this, R.style.category_dialog, new OrderFailedDialog.DialogListener() {
            @Override
            public void onClickBack() {
                finish();
            }
        });
        dialog.show();
        dialog.setTipText(R.string.ticket_order_failed, text);
    }

    private void initPayStatus() {
        // "pay" is the default tag used by both Alipay.pay and Wxpay.pay.
        navigationObservable = RxBus.get().register("pay", Navigation.class);
        navigationObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                // Skipped when PayStatusActivity is already on top, so a repeated event does not
                // open a second one.
                if (AppManager.getInstance().getTopActivity().getClass() != PayStatusActivity.class) {
                    Bundle bundle = new Bundle();
                    // Alipay posts 1 for paid and 2 otherwise; a missing "status" unboxes null and
                    // throws.
                    bundle.putInt("status", (Integer) navigation.get("status"));
                    bundle.putInt("type", isFleaTicket ? Constants.FLEA : Constants.CONCERT);
                    // the result screen, this one and TicketSelectActivity
                    bundle.putInt("close", 3);
                    bundle.putParcelable("order", orderInfo);
                    readyGo(PayStatusActivity.class, bundle);
                }
            }
        });
        timeoutObservable = RxBus.get().register("timeout", Navigation.class);
        // Ignored unless the waiting dialog is showing, so a timeout after success, failure or
        // cancel does nothing.
        timeoutObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                if (waitingDialog.isShowing()) {
                    showFailed(R.string.ticket_order_timeout);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        if (waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
        super.onDestroy();
        RxBus.get().unregister("pay", navigationObservable);
        RxBus.get().unregister("timeout", timeoutObservable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code reloads, not just the address-add one.
        if (resultCode == Activity.RESULT_OK) {
            loadUserAddress();
        }
    }

    private void loadUserAddress() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        HttpDataListener<List<UserAddress>> listener = new HttpDataListener<List<UserAddress>>() {
            @Override
            public void onNext(List<UserAddress> result) {
                // The list is cleared and refilled in place because the adapter holds this same
                // object.
                app.getUserAddresses().clear();
                app.getUserAddresses().addAll(result);
                // Every reload reselects the first address, even if the user had picked another;
                // an empty result keeps the previous choice.
                if (!result.isEmpty()) {
                    address = result.get(0);
                }
                adapter.notifyDataSetChanged();
            }
        };
        HttpRequestProxy.getInstance().userAddressList(new HttpDataSubscriber<>(listener, this, false), params);
    }
}
