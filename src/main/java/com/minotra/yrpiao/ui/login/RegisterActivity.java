/*
 * Registers a new account by phone. sendSms sends a code to the entered number, and CodeTimer
 * locks the code button while it counts down. Phone, code and password then go to userReg, and its
 * LoginResult is passed to LoginActivity.loginSuccess, so the new user is logged in and this
 * screen closes with RESULT_OK, which LoginActivity forwards. The protocol link opens the server's
 * "Protocol" page in HtmlActivity.
 */
package com.minotra.yrpiao.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.HtmlActivity;

import java.util.Map;
import java.util.TreeMap;

/**
 * 注册界面: phone, SMS code and password; a registered user is logged in.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.code_action)
    TextView codeAction;
    @Bind(R.id.register_action)
    Button registerBtn;
    @Bind(R.id.phone_input)
    EditText phoneInput;
    @Bind(R.id.code_input)
    EditText codeInput;
    @Bind(R.id.pass_input)
    EditText passInput;
    @Bind(R.id.protocol_action)
    TextView protocolAction;

    /**
     * Created in initView and started only by the listener passed to sendSms, after the server
     * confirms the code was sent.
     */
    CodeTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        EventHelper.click(this, codeAction, registerBtn, protocolAction);
        countDownTimer = new CodeTimer(codeAction);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the count-down, so no tick reaches the code button once the activity is
        // destroyed.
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
            case R.id.register_action:
                registerAction();
                break;
            case R.id.protocol_action:
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                // The page address is the base address with "Protocol" appended directly, so the
                // base must end where a path can follow.
                bundle.putString("url", Constants.BASE_ADDRESS + "Protocol");
                readyGo(HtmlActivity.class, bundle);
                break;
        }
    }

    private void codeAction() {
        String phone = phoneInput.getText().toString();
        // A code can only be requested for an entered phone; isEmpty returning false stops the
        // request.
        if (!isEmpty(phone, "手机号码不能为空")) return;
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        HttpRequestProxy.getInstance().sendSms(new HttpDataSubscriber<>(countDownTimer.onSent(), this, false), params);
    }

    private void registerAction() {
        String phone = phoneInput.getText().toString();
        // Fields are checked phone, code, password, and the first empty one stops the request
        // before anything is sent.
        if (!isEmpty(phone, "手机号码不能为空")) return;
        String code = codeInput.getText().toString();
        if (!isEmpty(code, "验证码不能为空")) return;
        String pass = passInput.getText().toString();
        if (!isEmpty(pass, "密码不能为空")) return;
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", pass);
        HttpDataListener<LoginResult> listener = new HttpDataListener<LoginResult>() {
            @Override
            public void onNext(LoginResult result) {
                // loginSuccess finishes this screen with RESULT_OK once the user info has loaded;
                // LoginActivity, which started it for a result, then closes as well.
                LoginActivity.loginSuccess(RegisterActivity.this, result);
            }
        };
        HttpRequestProxy.getInstance().userReg(new HttpDataSubscriber<>(listener, this, false), params);
    }
}
