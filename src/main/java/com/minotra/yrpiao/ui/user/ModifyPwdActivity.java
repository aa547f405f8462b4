/*
 * Lets a signed-in user set a new password by confirming an SMS code sent to the phone number
 * stored in the user info. initView masks that number into the label, routes clicks on the code
 * and submit buttons here, and creates one 60-second countdown that both code paths reuse. Tapping
 * the code button starts the countdown and requests an SMS. A successful reply disables the button
 * and restarts the countdown, and the countdown's finish re-enables it. Submitting sends the
 * phone, code and new password, then toasts the server's reply.
 */
package com.minotra.yrpiao.ui.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;

import java.util.Map;
import java.util.TreeMap;

/**
 * 修改密码界面
 */
@NBSInstrumented
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    @Bind(R.id.modify_phone)
    TextView modifyPhone;
    @Bind(R.id.code_input)
    EditText codeInput;
    @Bind(R.id.code_action)
    TextView codeAction;
    @Bind(R.id.new_pass)
    EditText newPass;
    @Bind(R.id.btn_modify_pwd)
    Button btnModifyPwd;
    @Bind(R.id.activity_modify_pwd)
    LinearLayout activityModifyPwd;
    //倒计时

    MyCountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initView() {
        String phone = app.getUserInfo().getPhone();
        String hidePhone = "";
        // 隐藏手机号中间四位
        if (!TextUtils.isEmpty(phone) && phone.length() > 7) {
            // Hides the four digits that sit before the last four: for 13812345678 (length 11) it
            // joins substring(0,3) "138", "****" and substring(7,11) "5678" into 138****5678. The
            // length check above keeps length-8 from going negative, so an 8-digit number keeps no
            // leading digits.
            hidePhone = phone.substring(0, phone.length() - 8) + "****" + phone.substring(phone.length() - 4, phone.length());
        }
        modifyPhone.setText(getString(R.string.pwd_phone, hidePhone));
        EventHelper.click(this, codeAction, btnModifyPwd);
        // 60000 ms in total with a tick every 1000 ms; onTick shows the whole seconds left by
        // integer division, so 59500 ms reads 59秒.
        countDownTimer = new MyCountDownTimer(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to codeAction after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the handler so the tracing agent can time each click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.code_action:
                // The countdown begins on the tap itself, before codeAction checks the phone or
                // sends anything.
                countDownTimer.start();
                codeAction();
                break;
            case R.id.btn_modify_pwd:
                modifyPwdAction();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void modifyPwdAction() {
        String phone = app.getUserInfo().getPhone();
        String code = codeInput.getText().toString();

        // The method goes on only when isEmpty returns true for the code; otherwise it stops here
        // without sending a request.
        if(!isEmpty(code, "验证码不能为空")) return;
        String pass = newPass.getText().toString();
        if(!isEmpty(pass, "密码不能为空")) return;

        // A TreeMap hands the parameters over in key order: code, password, phone.
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        params.put("password", pass);
        params.put("code", code);
        HttpDataListener<String> listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String result) {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            }
        };
        HttpRequestProxy.getInstance().resetPwd(new HttpDataSubscriber<>(listener, ModifyPwdActivity.this, false), params);
    }

    private void codeAction() {
        String phone = app.getUserInfo().getPhone();
        if(!isEmpty(phone, "手机号码不能为空")) return;
        Map<String, String> params = new TreeMap<>();
        params.put("phone", phone);
        HttpDataListener<String> listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String result) {
                Toast.makeText(mContext, "发送验证码成功", Toast.LENGTH_SHORT).show();
                codeAction.setEnabled(false);
                // Restarting resets the countdown to the full 60 seconds from the moment the SMS
                // is confirmed, and the button stays disabled until onFinish.
                countDownTimer.start();
            }
        };
        HttpRequestProxy.getInstance().sendForgetSms(new HttpDataSubscriber<>(listener, ModifyPwdActivity.this, false), params);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports its event with the class name to the monitoring agent
        // before running the normal handling.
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

    /**
     * 短信发送倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {
        // 第一个参数 millisInFuture 总时长
        // 第二个参数 countDownInterval 时间间隔
        public MyCountDownTimer(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Makes the button clickable again and restores its original label once the 60 seconds
            // run out.
            codeAction.setEnabled(true);
            codeAction.setText(R.string.get_code);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each start counts from the full period again, as the sign-up screens' timer does.
            codeAction.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
        }
    }
}
