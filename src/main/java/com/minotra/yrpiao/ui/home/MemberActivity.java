/*
 * Shows the member page: avatar, name, membership state and a WebView of member details fetched
 * from the server. initView requests member info, registers the login and buy views with
 * EventHelper and shows the cached avatar. onClick flags a member purchase on the app and opens
 * the login or buy screen for a result. A RESULT_OK from either screen triggers a user-info
 * refresh, which stores detail info on the app and redraws the header. Membership is drawn by two
 * paths: initData from the member response, and setupUser from the app's cached user data.
 */
package com.minotra.yrpiao.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.entity.MemberInfo;
import com.minotra.yrpiao.entity.UserInfo;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.common.MemberBuyActivity;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.view.CircleImageView;

import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class MemberActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    @Bind(R.id.user_pic)
    CircleImageView userPic;
    @Bind(R.id.user_login)
    TextView userLogin;
    @Bind(R.id.user_vip_date)
    TextView userVipDate;
    @Bind(R.id.user_vip_charge)
    TextView userVipCharge;
    @Bind(R.id.user_normal)
    TextView userNormal;
    @Bind(R.id.member_detail)
    WebView memberDetail;
    @Bind(R.id.user_vip)
    ImageView userVip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    public void initView() {
        // The request is only started here; its result reaches initData later. The avatar comes
        // from the cached login result and is skipped when nobody is logged in.
        loadData();
        EventHelper.click(this, userLogin, userVipCharge, userNormal);
        if (app.getUserInfo() != null) {
            ImageLoader.getInstance().displayImage(app.getUserInfo().getAvatar_url(), userPic);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A guest request still goes out, just without a token.
        Map<String, String> params = new TreeMap<>();
        if (app.getUserInfo() != null) {
            params.put("token", app.getUserInfo().getToken());
        }
        HttpDataListener<MemberInfo> lister = new HttpDataListener<MemberInfo>() {
            @Override
            public void onNext(MemberInfo member) {
                initData(member);
            }
        };
        HttpRequestProxy.getInstance().getMemberInfo(new HttpDataSubscriber<MemberInfo>(lister, this, false), params);
    }

    /**
     * Expects a non-null member. VIP state needs a user with is_member equal to "1" (ignoring
     * case): the charge button, expiry date and VIP icon are shown and the normal-user entry is
     * hidden. Otherwise only the charge button is touched, shown with the become-member text.
     */
    private void initData(MemberInfo member) {
        if (member.getUser() != null && member.getUser().getIs_member().equalsIgnoreCase("1")) {
            userVipCharge.setVisibility(View.VISIBLE);
            userVipDate.setVisibility(View.VISIBLE);
            userNormal.setVisibility(View.GONE);
            setMemberDate(member.getUser().getMember_date());
            userVip.setVisibility(View.VISIBLE);
        } else {
            userVipCharge.setVisibility(View.VISIBLE);
            userVipCharge.setText("成为会员");
        }
        // The nickname replaces the login text only when it is non-empty, so a guest or a blank
        // name keeps the layout's text.
        if (member.getUser() != null && !TextUtils.isEmpty(member.getUser().getNickname())) {
            userLogin.setText(member.getUser().getNickname());
        }
        setWebView(memberDetail, member.getContent());
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The purchase flag is set on the app for every click, before the id is checked, including
        // the login click.
        app.setMemberBuy(true);
        switch (v.getId()) {
            case R.id.user_login:
                readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
                break;
            case R.id.user_vip_charge:
            case R.id.user_normal:
                // Buying needs a login: LoginHelp.check chooses between the buy screen and the
                // login screen, and either one is started for a result.
                if (LoginHelp.check(getApplicationContext())) {
                    readyGoForResult(MemberBuyActivity.class, Constants.MEMBER_BUY);
                } else {
                    readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void setMemberDate(String date) {

        // Keeps only the text before the first space, so a value of the form "date time" shows
        // just the date part. Empty values and values without a space are used unchanged.
        if (!TextUtils.isEmpty(date) && date.indexOf(" ") != -1) {
            date = date.substring(0, date.indexOf(" "));
        }
        userVipDate.setText("会员截止" + date);
    }

    /**
     * 刷新用户
     */
    private void refreshUser() {
        // Skipped for guests, because the request needs the token.
        if (app.getUserInfo() != null) {
            Map<String, String> params = new TreeMap<>();
            params.put("token", app.getUserInfo().getToken());
            HttpDataListener<UserInfo> lister = new HttpDataListener<UserInfo>() {
                @Override
                public void onNext(UserInfo userInfo) {
                    // Stored on the app first because setupUser reads it back from there.
                    app.setDetailInfo(userInfo);
                    setupUser();
                }
            };
            HttpRequestProxy.getInstance().userInfo(new HttpDataSubscriber<UserInfo>(lister, this, false), params);
        }
    }

    /**
     * Redraws from cached data, not a response. Membership comes from the login result's integer
     * is_member, where 1 means member, and the expiry date comes from the detail info, which is
     * left as it is when absent. Once a user exists, the login text shows the nickname and is
     * disabled, so it no longer delivers the login click.
     */
    private void setupUser() {
        LoginResult user = app.getUserInfo();
        UserInfo detail = app.getDetailInfo();
        if (user != null && user.getIs_member() == 1) {
            userVipCharge.setVisibility(View.VISIBLE);
            userVipDate.setVisibility(View.VISIBLE);
            userNormal.setVisibility(View.GONE);
            userVip.setVisibility(View.VISIBLE);
            if (detail != null) {
                setMemberDate(detail.getMember_date());
            }
        } else {
            userVipCharge.setVisibility(View.VISIBLE);
            userVipCharge.setText("成为会员");
        }
        if (user != null) {
            userLogin.setText(user.getNickname());
            userLogin.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result refreshes the user, whichever requestCode it came from; a cancelled screen
        // leaves the page unchanged.
        if (resultCode == RESULT_OK) {
            refreshUser();
        }
    }

    /**
     * Each lifecycle override only reports the class name to the tracing agent before calling
     * super.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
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
