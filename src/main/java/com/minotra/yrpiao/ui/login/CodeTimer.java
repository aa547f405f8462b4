package com.minotra.yrpiao.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.http.HttpDataListener;

/**
 * 短信发送倒计时 of the code button: once a code is sent the button rests 60 s, then offers a new one.
 */
class CodeTimer extends CountDownTimer {

    private final TextView codeAction;

    CodeTimer(TextView codeAction) {
        super(60000, 1000);
        this.codeAction = codeAction;
    }

    /** The listener of a code request: a sent code starts the count-down. */
    HttpDataListener<String> onSent() {
        return new HttpDataListener<String>() {
            @Override
            public void onNext(String result) {
                Toast.makeText(codeAction.getContext(), "发送验证码成功", Toast.LENGTH_SHORT).show();
                codeAction.setEnabled(false);
                start();
            }
        };
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeAction.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        codeAction.setEnabled(true);
        codeAction.setText(R.string.get_code);
    }
}
