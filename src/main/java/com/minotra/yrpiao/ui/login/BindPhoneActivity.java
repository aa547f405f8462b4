/*
 * Binds a phone number to a third-party account whose details LoginActivity passes as extras. It
 * shows the account's nickname and avatar, requests an SMS code for the entered phone, and then
 * sends the phone and code together with the account fields to bindReg. The shared CodeTimer locks
 * the code button for its count-down after each sent code and is cancelled in onDestroy. A
 * successful bind goes through LoginActivity.loginSuccess, which closes this screen with
 * RESULT_OK, and LoginActivity then closes in turn.
 */
package com.minotra.yrpiao.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;

import java.util.Map;
import java.util.TreeMap;

/**
 * 绑定手机: a third-party account ("type", "openid", "nickname", "avatar_url" from LoginActivity)
 * gets a phone confirmed by an SMS code, and its user is logged in.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.user_pic)
    ImageView userPic;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.phone_input)
    EditText phoneInput;
    @Bind(R.id.code_input)
    EditText codeInput;
    @Bind(R.id.code_action)
    TextView codeAction;
    @Bind(R.id.bind_action)
    Button bindAction;

    /**
     * Created in initView; it starts only from the listener it gives to sendBindSms, that is, once
     * the server confirms a sent code.
     */
    CodeTimer countDownTimer;
    /**
     * The account extras, kept whole so bindAction can forward every field the platform provided.
     */
    Bundle account;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void getInitParams() {
        // Extras are read without a null check, so this screen needs the account bundle to start.
        account = getIntent().getExtras();
        userName.setText(account.getString("nickname"));
        // The avatar is loaded only when the platform gave a URL; otherwise the layout's image
        // stays.
        if (!TextUtils.isEmpty(account.getString("avatar_url"))) {
            ImageLoader.getInstance().displayImage(account.getString("avatar_url"), userPic);
        }
    }

    @Override
    public void initView() {
        EventHelper.click(this, codeAction, bindAction);
        countDownTimer = new CodeTimer(codeAction);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any running count-down, so no tick or finish callback updates the
        // button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_action:
                codeAction();
                break;
            case R.id.bind_action:
                bindAction();
                break;
        }
    }

    private void codeAction() {
        String phone = phoneInput.getText().toString();
        // BaseActivity.isEmpty returns true when the input may be used; a false result stops the
        // request here.
        if (!isEmpty(phone, "手机号码不能为空")) return;
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        HttpRequestProxy.getInstance().sendBindSms(new HttpDataSubscriber<>(countDownTimer.onSent(), this, false), params);
    }

    private void bindAction() {
        String phone = phoneInput.getText().toString();
        if (!isEmpty(phone, "手机号码不能为空")) return;
        String code = codeInput.getText().toString();
        if (!isEmpty(code, "验证码不能为空")) return;
        Map<String, String> params = new TreeMap<>();
        // Copies each non-null string in the account bundle, so a missing avatar_url, for example,
        // is simply not sent.
        for (String key : account.keySet()) {
            if (account.getString(key) != null) {
                params.put(key, account.getString(key));
            }
        }
        // Phone and code are put after the account fields, so they win over any account key of the
        // same name.
        params.put("phone", phone);
        params.put("code", code);
        HttpDataListener<LoginResult> listener = new HttpDataListener<LoginResult>() {
            @Override
            public void onNext(LoginResult result) {
                // loginSuccess stores the login, loads the user info and then finishes this
                // activity with RESULT_OK.
                LoginActivity.loginSuccess(BindPhoneActivity.this, result);
            }
        };
        HttpRequestProxy.getInstance().bindReg(new HttpDataSubscriber<>(listener, this, false), params);
    }
}
