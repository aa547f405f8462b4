package com.minotra.yrpiao.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseFragment;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.OrderCount;
import com.minotra.yrpiao.entity.UserInfo;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.HtmlActivity;
import com.minotra.yrpiao.ui.common.MemberBuyActivity;
import com.minotra.yrpiao.ui.home.MemberActivity;
import com.minotra.yrpiao.ui.login.MessageActivity;
import com.minotra.yrpiao.view.BadgeView;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Profile tab: shows member status and unread-message dot, shows per-category order-count badges,
 * and routes each entry row to its screen.
 */
@NBSInstrumented
public class UserFragment extends BaseFragment implements View.OnClickListener{
    @Bind(R.id.user_pic)
    ImageView userPic;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.user_vip)
    ImageView userVip;
    @Bind(R.id.user_normal)
    ImageView userNormal;
    @Bind(R.id.user_vip_date)
    TextView userVipDate;
    @Bind(R.id.user_vip_charge)
    TextView userVipCharge;
    @Bind(R.id.user_vip_ll)
    LinearLayout userVipLl;
    @Bind(R.id.user_account_setting)
    TextView userAccountSetting;
    @Bind(R.id.user_orders)
    TextView userOrders;
    @Bind(R.id.user_interest)
    RelativeLayout userInterest;
    @Bind(R.id.user_lottery)
    RelativeLayout userLottery;
    @Bind(R.id.user_address)
    RelativeLayout userAddress;
    @Bind(R.id.user_problem)
    RelativeLayout userProblem;
    @Bind(R.id.about_us)
    RelativeLayout aboutUs;
    @Bind(R.id.contact_phone)
    RelativeLayout contactPhone;
    @Bind(R.id.user_ticket_list)
    TextView userTicketList;
    @Bind(R.id.user_second_ticket_list)
    TextView userSecondTicketList;
    @Bind(R.id.user_funding_list)
    TextView userFundingList;
    @Bind(R.id.user_product_list)
    TextView userProductList;
    @Bind(R.id.user_suggest)
    RelativeLayout userSuggest;
    @Bind(R.id.message_center)
    ImageView messageCenter;
    @Bind(R.id.check_message_new)
    ImageView checkMessageNew;
    @Bind(R.id.user_match)
    RelativeLayout userMatch;

    /**
     * Keys "MP", "ES", "ZC" and "SP" must match those used in setOrderCountBadgeView; a count for
     * a key missing here is dropped.
     */
    Map<String, BadgeView> badgeViewMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initView() {
        // Only views passed here reach onClick; a new row needs both an entry here and a case in
        // the switch.
        EventHelper.click(this, userAccountSetting, userOrders, userFundingList, userTicketList, userSecondTicketList, userProductList, contactPhone, userLottery, userAddress, userInterest, aboutUs, userProblem, userNormal, userVipCharge, userSuggest, messageCenter, userMatch);
        badgeViewMap.put("MP",setupBadgeView(userTicketList));
        badgeViewMap.put("ES",setupBadgeView(userSecondTicketList));
        badgeViewMap.put("ZC",setupBadgeView(userFundingList));
        badgeViewMap.put("SP",setupBadgeView(userProductList));
    }

    private BadgeView setupBadgeView(View target){
        BadgeView badgeView = new BadgeView(getActivity());
        badgeView.setTargetView(target);
        // Background radius 7 in red, with 9sp text, so the badge fits on the order-list labels.
        badgeView.setBackground(7,Color.parseColor("#d3321b"));
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        return badgeView;
    }

    @Override
    public void loadData() {
        loadDetailUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Enter and exit bracket the whole switch; no case returns early, so exit runs for every
        // click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.user_vip_charge:
            case R.id.user_normal:
                // Raising this flag makes onResume reload the detail info once on return, so a new
                // membership shows without a manual refresh.
                app.setMemberBuy(true);
                readyGo(MemberBuyActivity.class);
                break;
            case R.id.message_center:
                readyGo(MessageActivity.class);
                break;
            case R.id.user_account_setting:
                // Request code 1 is not checked; onActivityResult reloads for any result.
                readyGoForResult(AccountSettingActivity.class,1);
                break;
            case R.id.user_orders:
                readyGo(AllOrderActivity.class);
                break;
            case R.id.user_ticket_list:
                // Type codes are not in layout order: tickets 0, second-hand 1, products 2,
                // crowdfunding 3, lottery 4.
                toOrderActivity("门票",0);
                break;
            case R.id.user_second_ticket_list:
                toOrderActivity("二手票",1);
                break;
            case R.id.user_funding_list:
                toOrderActivity("众筹",3);
                break;
            case R.id.user_product_list:
                toOrderActivity("商品",2);
                break;
            case R.id.user_interest:
                readyGo(MemberActivity.class);
                break;
            case R.id.user_lottery:
                toOrderActivity("我的抽奖",4);
                break;
            case R.id.user_match:
                readyGo(UserMatchOrderActivity.class);
                break;
            case R.id.user_address:
                readyGo(UserAddressActivity.class);
                break;
            case R.id.user_suggest:
                readyGo(UserProblemSubmitActivity.class);
                break;
            case R.id.user_problem:
                readyGo(UserProblemActivity.class);
                break;
            case R.id.about_us:
                Bundle bundle = new Bundle();
                bundle.putString("title","关于我们");
                bundle.putString("url", Constants.BASE_ADDRESS+"About");
                readyGo(HtmlActivity.class,bundle);
                break;
            case R.id.contact_phone:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+Constants.CONTACT_PHONE));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void toOrderActivity(String title,int type){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("title",title);
        readyGo(OrderActivity.class,bundle);
    }

    /**
     * Does nothing until detail info has loaded. Nickname and membership come from the detail
     * info, but the avatar comes from the basic user info.
     */
    private void initMemberStatusView(){
        UserInfo userInfo = app.getDetailInfo();
        if(userInfo != null){
            userName.setText(app.getDetailInfo().getNickname());
            if(!TextUtils.isEmpty(app.getUserInfo().getAvatar_url())){
                ImageLoader.getInstance().displayImage(app.getUserInfo().getAvatar_url(),userPic);
            } else {
                userPic.setImageResource(R.mipmap.tu_mrtx);
            }

            // Only the value 1 counts as a member; any other value shows the non-member view.
            if(userInfo.getIs_member() == 1){
                userNormal.setVisibility(View.GONE);
                userVipLl.setVisibility(View.VISIBLE);
                setMemberDate(userInfo.getMember_date());
                userVip.setVisibility(View.VISIBLE);
            } else {
                userNormal.setVisibility(View.VISIBLE);
                userVipLl.setVisibility(View.GONE);
                userVip.setVisibility(View.GONE);
            }
            if(app.getDetailInfo() != null && app.getDetailInfo().getUnreadNum() > 0){
                checkMessageNew.setVisibility(View.VISIBLE);
            }else{
                checkMessageNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the text before the first space, so "abc def" shows as "abc". An empty value, or one
     * with no space, is shown unchanged.
     */
    private void setMemberDate(String memberDate){
        if(!TextUtils.isEmpty(memberDate) && memberDate.indexOf(" ") != -1){
            memberDate = memberDate.substring(0,memberDate.indexOf(" "));
        }
        userVipDate.setText("会员截止"+memberDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clear the flag after starting the reload so a later resume does not fetch again.
        if(app.isMemberBuy()){
            loadDetailUserInfo();
            app.setMemberBuy(false);
        }

        // Uses the cached detail info, so the dot may lag until the next detail load.
        if(app.getDetailInfo() != null && app.getDetailInfo().getUnreadNum() > 0){
            checkMessageNew.setVisibility(View.VISIBLE);
        }else{
            checkMessageNew.setVisibility(View.GONE);
        }
        // Order counts are refetched on every resume.
        loadOrderCount();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // This hint can arrive before the views are bound or after they are unbound, when the
            // field is null.
            if(checkMessageNew != null){
                if(app.getDetailInfo() != null && app.getDetailInfo().getUnreadNum() > 0){
                    checkMessageNew.setVisibility(View.VISIBLE);
                }else{
                    checkMessageNew.setVisibility(View.GONE);
                }
            }
        }
        // Runs whether or not the tab is visible. Before initView fills badgeViewMap, setBadgeView
        // finds no badge and ignores the result.
        loadOrderCount();
    }

    /**
     * Skipped when not logged in. The token is the only parameter, and the TreeMap keeps keys in
     * sorted order.
     */
    public void loadDetailUserInfo(){
        if(app.getUserInfo() != null) {
            Map<String,String> params = new TreeMap<>();
            params.put("token", app.getUserInfo().getToken());
            HttpDataListener listener = new HttpDataListener<UserInfo>(){

                @Override
                public void onNext(UserInfo info) {
                    // Store first, because initMemberStatusView reads the stored detail info
                    // rather than the argument.
                    app.setDetailInfo(info);
                    initMemberStatusView();
                }
            };
            HttpRequestProxy.getInstance().userInfo(new HttpDataSubscriber(listener, getActivity(), false), params);
        }
    }

    public void loadOrderCount(){
        if(app.getUserInfo() != null) {
            Map<String,String> params = new TreeMap<>();
            params.put("token", app.getUserInfo().getToken());
            HttpDataListener listener = new HttpDataListener<OrderCount>(){

                @Override
                public void onNext(OrderCount info) {
                    setOrderCountBadgeView(info);
                }
            };
            HttpRequestProxy.getInstance().orderCount(new HttpDataSubscriber(listener, getActivity(), false), params);
        }
    }

    private void setOrderCountBadgeView(OrderCount info){
        setBadgeView("MP",info.getMenpiao());
        setBadgeView("ES",info.getErshou());
        setBadgeView("ZC",info.getZhongchou());
        setBadgeView("SP",info.getGoods());
    }

    private void setBadgeView(String type,int count){
        BadgeView bg = badgeViewMap.get(type);
        if(bg !=  null){
            // Counts 0 to 9 are shown as numbers; 10 or more shows "9+", so 12 becomes "9+".
            if(count<10){
                bg.setBadgeCount(count);
            } else {
                bg.setText("9+");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Bind only after the superclass has inflated the root view, which holds every bound id.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls all bound fields, so callbacks arriving after this must not touch them.
        ButterKnife.unbind(this);
    }
}
