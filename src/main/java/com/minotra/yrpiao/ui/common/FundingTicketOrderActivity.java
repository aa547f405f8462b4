/*
 * Order form for one reward of a crowdfunding project. initView preselects the first pay option,
 * fills the address list from the app's cached addresses, registers for the "pay" bus event and
 * loads the project to find the reward; the reward's fields then fill the form. Confirming builds
 * a TreeMap of parameters and posts the order. Depending on the reply's status, the screen
 * resubmits every second, shows a message or starts the chosen payment. The payment result comes
 * back on the bus and opens PayStatusActivity. isStop, set on finish, ends the resubmit loop.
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

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.FundingTicket;
import com.minotra.yrpiao.entity.OrderInfo;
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
 * Supports one reward ("reward" id) of a crowdfunding project ("ticket" id): address, the buyer's
 * name and ID where the reward asks for them, pay type and remark, then the order and its payment.
 */
public class FundingTicketOrderActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.good_pic)
    ImageView goodPic;
    @Bind(R.id.good_name)
    TextView goodName;
    @Bind(R.id.good_support)
    TextView goodSupport;
    @Bind(R.id.good_price)
    TextView goodPrice;
    @Bind(R.id.good_limit)
    TextView goodLimit;
    @Bind(R.id.good_total)
    TextView goodTotal;
    @Bind(R.id.good_desc)
    TextView goodDesc;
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

    String ticketId;
    /**
     * Id of the reward to order, from the "reward" extra. loadData compares it with the id of each
     * reward in the project.
     */
    String rewardId;
    /**
     * Null until loadData finds the matching reward. While it is null, submitOrder returns without
     * doing anything.
     */
    FundingTicket.Reward reward;
    /**
     * The chosen delivery address. It defaults to the first cached address, or null when there is
     * none, in which case submitOrder asks the user to add one. The adapter compares rows with it
     * by reference to mark the selected one.
     */
    UserAddress address;
    BaseAdapter adapter;
    Alipay alipay = new Alipay(this);
    /**
     * Shared by finish and the delayed resubmit. Once it is true, a pending retry and any later
     * ones stop. A new confirm tap resets it to false.
     */
    AtomicBoolean isStop = new AtomicBoolean(false);
    //默认支付宝支付
    int pay_type = 1;
    /**
     * The last order reply with status "3", kept so the pay-status screen receives the order that
     * was being paid.
     */
    OrderInfo orderInfo;
    /**
     * Stream registered under "pay", kept so onDestroy can unregister the same instance.
     */
    Observable<Navigation> navigationObservable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_funding_ticket_order;
    }

    @Override
    public void getInitParams() {
        // Without extras both ids stay null, so no reward from the server can match and reward
        // remains null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ticketId = bundle.getString("ticket");
            rewardId = bundle.getString("reward");
        }
    }

    @Override
    public void initView() {
        // Marks the first pay icon so the UI agrees with the default pay_type of 1 before any tap.
        ticketEpayAli.setSelected(true);
        initAddressList();
        EventHelper.click(this, addAddress, orderConfirm, alipayLl, wxPayLl);
        initPayStatus();
        TimeUtils.resetLastClickTime();
        loadData();
    }

    /**
     * Fetches the project detail without a progress dialog and scans its rewards for rewardId.
     * Every match calls initReward, so if several rewards share that id, the last one wins; if
     * none matches, the form stays empty.
     */
    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("id", ticketId);
        HttpDataListener<FundingTicket> listener = new HttpDataListener<FundingTicket>() {
            @Override
            public void onNext(FundingTicket result) {
                for (FundingTicket.Reward item : result.getRewards()) {
                    if (item.getId().equals(rewardId)) {
                        reward = item;
                        initReward();
                    }
                }
            }
        };
        HttpRequestProxy.getInstance().fundingDetail(new HttpDataSubscriber<>(listener, this, false), params);
    }

    /**
     * The identity block is visible only when need_identity is exactly "1". The order total shows
     * the reward's goods_price, because the form collects no quantity.
     */
    private void initReward() {
        ImageLoader.getInstance().displayImage(reward.getPic(), goodPic);
        goodName.setText(reward.getGoods_name());
        goodSupport.setText(reward.getSupport() + "人支持");
        goodPrice.setText(addPriceSymbol(reward.getGoods_price()));
        goodLimit.setText("限" + reward.getLimit() + "份");
        goodTotal.setText("剩余" + reward.getRemain() + "份");
        goodDesc.setText(reward.getDesc());
        identityInfoLl.setVisibility("1".equals(reward.getNeed_identity()) ? View.VISIBLE : View.GONE);
        orderMoney.setText(addPriceSymbol(reward.getGoods_price()));
    }

    /**
     * Preselects the first cached address, or null for an empty list. Rows are redrawn so only the
     * one that is the same object as address is marked. Example: with three cached addresses the
     * first is marked; tapping position 2 sets address to the third and redraws, leaving only that
     * row selected.
     */
    private void initAddressList() {
        List<UserAddress> addresses = app.getUserAddresses();
        address = addresses.isEmpty() ? null : addresses.get(0);
        adapter = new CommonAdapter<UserAddress>(this, R.layout.item_order_address, addresses) {
            @Override
            protected void convert(ViewHolder viewHolder, UserAddress item, int position) {
                viewHolder.setText(R.id.address_name, item.getName());
                viewHolder.setText(R.id.address_detail, item.getAddress());
                viewHolder.setText(R.id.address_phone, item.getPhone());
                // This is an identity check, not equals: only the exact object held in address is
                // highlighted.
                viewHolder.setSelected(R.id.order_address, item == address);
            }
        };
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                address = app.getUserAddresses().get(position);
                // The redraw is needed because the highlight is computed in convert, which runs
                // only when rows are drawn.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_confirm:
                // Repeated quick taps are ignored. isStop is cleared so that a retry loop stopped
                // earlier can run again for this new submission.
                if (!TimeUtils.isFastDoubleClick()) {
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
                // Request code 1. onActivityResult reloads the addresses on any RESULT_OK reply.
                readyGoForResult(AddressAddActivity.class, 1);
                break;
        }
    }

    /**
     * Any value other than 1 marks the second icon, so exactly one of the two pay icons is
     * selected.
     */
    private void setPayType(int select) {
        pay_type = select;
        ticketEpayAli.setSelected(pay_type == 1);
        ticketEpayWeixin.setSelected(pay_type != 1);
    }

    /**
     * Checks run in order: hide the keyboard, require a loaded reward, require a chosen address,
     * then the identity fields when the reward asks for them. Each failed check returns before any
     * request is made; a false result from isEmpty for either identity field stops the submit.
     */
    private void submitOrder() {
        hideSoft(orderRemark);
        if (reward == null) {
            return;
        }
        if (address == null) {
            Toast.makeText(this, "请添加收件地址 ", Toast.LENGTH_SHORT).show();
            return;
        }
        // A TreeMap keeps the keys sorted, for example address, id, mark, name, pay_type, phone,
        // token, user_id, user_name.
        Map<String, String> params = new TreeMap<>();
        if ("1".equals(reward.getNeed_identity())) {
            String name = userName.getText().toString().trim();
            String idCard = userId.getText().toString().trim();
            if (!isEmpty(name, "请填写购买人姓名") || !isEmpty(idCard, "请填写身份证号")) {
                return;
            }
            params.put("user_name", name);
            params.put("user_id", idCard);
        }
        params.put("token", app.getUserInfo().getToken());
        params.put("id", reward.getId());
        params.put("name", address.getName());
        params.put("phone", address.getPhone());
        params.put("address", address.getAddress());
        params.put("pay_type", String.valueOf(pay_type));
        // Unlike the name and ID fields, the remark is not trimmed. It is sent only when
        // non-empty, so a remark of only spaces is still sent.
        String remark = orderRemark.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            params.put("mark", remark);
        }
        HttpDataListener<OrderInfo> listener = new HttpDataListener<OrderInfo>() {
            @Override
            public void onNext(OrderInfo result) {
                processOrder(result);
            }
        };
        // showDialog is false, so the repeated resubmits run without a progress dialog.
        HttpRequestProxy.getInstance().fundingOrder(new HttpDataSubscriber<>(listener, this, false), params);
    }

    @Override
    public void finish() {
        // Sets the flag before closing, so a resubmit already posted on orderConfirm finds isStop
        // true and does nothing.
        isStop.compareAndSet(false, true);
        super.finish();
    }

    /**
     * Status "1" resubmits until the screen closes, "2" shows the refusal, "3" pays the order.
     */
    private void processOrder(OrderInfo result) {
        // An empty status means the reply carries only a message, which is shown even if another
        // screen is on top. The status cases run only while this activity is on top, so a reply
        // that arrives after the user navigates away is ignored.
        String status = result.getStatus();
        if (TextUtils.isEmpty(status)) {
            Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (AppManager.getInstance().getTopActivity() == this) {
            if (status.equals("1")) {
                if (!isStop.get()) {
                    // Example: status "1" at t=0 posts a retry for t=1000 ms. If the user leaves
                    // at t=500, finish sets isStop and run() skips submitOrder. The flag is
                    // checked twice because it can change during the delay.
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
                // Saved before paying, because the "pay" bus handler later puts it into the
                // "order" extra.
                orderInfo = result;
                if (pay_type == 1) {
                    // pay_type decides which of the reply's two pay strings is used: pay_string
                    // for 1, wx_pay_string otherwise.
                    alipay.pay(result.getPay_string());
                } else {
                    Wxpay.pay(this, result.getWx_pay_string());
                }
            }
        }
    }

    /**
     * Each "pay" event opens PayStatusActivity with the event's status, type FUNDING, close 2 and
     * the saved order. It does nothing when that screen is already on top, so a second event does
     * not stack another copy. The event must carry an Integer under "status" for the cast and
     * putInt.
     */
    private void initPayStatus() {
        navigationObservable = RxBus.get().register("pay", Navigation.class);
        navigationObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                if (AppManager.getInstance().getTopActivity().getClass() != PayStatusActivity.class) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", (Integer) navigation.get("status"));
                    bundle.putInt("type", Constants.FUNDING);
                    bundle.putInt("close", 2);
                    bundle.putParcelable("order", orderInfo);
                    readyGo(PayStatusActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same observable that initPayStatus registered, so bus events stop
        // reaching this closed screen.
        RxBus.get().unregister("pay", navigationObservable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadUserAddress();
        }
    }

    /**
     * Replaces the contents of the app's cached address list with the server's list, selects the
     * first returned entry and redraws the rows. With an empty result, address keeps its previous
     * value, so submitOrder can still send it.
     */
    private void loadUserAddress() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        HttpDataListener<List<UserAddress>> listener = new HttpDataListener<List<UserAddress>>() {
            @Override
            public void onNext(List<UserAddress> result) {
                app.getUserAddresses().clear();
                app.getUserAddresses().addAll(result);
                if (!result.isEmpty()) {
                    address = result.get(0);
                }
                adapter.notifyDataSetChanged();
            }
        };
        HttpRequestProxy.getInstance().userAddressList(new HttpDataSubscriber<>(listener, this, false), params);
    }
}
