/*
 * Resets a password by phone. sendForgetSms sends a code to the entered number, and the shared
 * CodeTimer locks the code button while it counts down. Phone, code and the new password then go
 * to resetPwd, with the fields checked in that order and the first empty one stopping the request.
 * On success the server's reply string is shown as a toast and the screen closes; no login happens
 * here.
 */
package com.minotra.yrpiao.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;

import java.util.Map;
import java.util.TreeMap;

/**
 * 忘记密码: a new password for the phone, confirmed by an SMS code.
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.phone_input)
    EditText phoneInput;
    @Bind(R.id.code_input)
    EditText codeInput;
    @Bind(R.id.code_action)
    TextView codeAction;
    @Bind(R.id.pass_input)
    EditText passInput;
    @Bind(R.id.confirm_action)
    Button confirmAction;

    /**
     * Created in initView and started only by the listener passed to sendForgetSms, once a code
     * has been sent.
     */
    CodeTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    public void initView() {
        EventHelper.click(this, codeAction, confirmAction);
        countDownTimer = new CodeTimer(codeAction);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any running count-down, so no tick updates the code button after the
        // activity is destroyed.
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
            case R.id.confirm_action:
                confirmAction();
                break;
        }
    }

    private void codeAction() {
        String phone = phoneInput.getText().toString();
        // A code can only be requested once a phone number is entered; the check goes by isEmpty
        // returning true for usable input.
        if (!isEmpty(phone, "手机号码不能为空")) return;
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        HttpRequestProxy.getInstance().sendForgetSms(new HttpDataSubscriber<>(countDownTimer.onSent(), this, false), params);
    }

    private void confirmAction() {
        String phone = phoneInput.getText().toString();
        if (!isEmpty(phone, "手机号码不能为空")) return;
        String code = codeInput.getText().toString();
        if (!isEmpty(code, "验证码不能为空")) return;
        String pass = passInput.getText().toString();
        // Checks run phone, code, password; with phone and code filled but no password, only this
        // third check stops the request.
        if (!isEmpty(pass, "密码不能为空")) return;
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("password", pass);
        params.put("code", code);
        HttpDataListener<String> listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String result) {
                // The server's reply text is shown as it is; the application context keeps the
                // toast valid after finish() closes this screen.
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                finish();
            }
        };
        HttpRequestProxy.getInstance().resetPwd(new HttpDataSubscriber<>(listener, this, false), params);
    }
}
