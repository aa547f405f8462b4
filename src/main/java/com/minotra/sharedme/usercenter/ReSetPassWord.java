/*
 * Lets the user enter a new password twice and posts it to users/editPassword. Identity is proven
 * in one of two ways: a signed-in user sends their id and token; otherwise the mobile and invCode
 * extras from the starting Intent are sent. On success the activity returns RESULT_OK and closes.
 * On failure the server message is shown and the user can try again.
 */
package com.minotra.sharedme.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.yrpiao.R;

public class ReSetPassWord extends BaseActivity implements HttpCallBack<Object> {

    @ViewAnno
    public EditText editPassWord;

    @ViewAnno
    public EditText editConfimPassWord;

    @ViewAnno(onClicK = "reset")
    public Button resetPassWord;

    /**
     * Both are filled from the starting Intent's extras and are null if absent; they are sent only
     * when no user is signed in.
     */
    String invCode = null;
    String mobile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
        addView(R.layout.act_resetpasswork);
        invCode = getIntent().getStringExtra("invCode");
        mobile = getIntent().getStringExtra("mobile");
        setTitle("密码重置");
    }


    public void reset() {

        String passWork = editPassWord.getText().toString();

        if (TextUtils.isEmpty(passWork)) {
            showToast("请输入新密码");
            return;
        }

        String confimPassWork = editConfimPassWord.getText().toString();

        // The comparison is exact, so case or a trailing space makes the entries differ. An empty
        // confirm field can only match an empty password, which is already rejected above.
        if (!passWork.equals(confimPassWork)) {
            showToast("你两次输入的密码不一致，请检查后从新输入。");
        } else {

            HttpClent<Object> client = new HttpClent<Object>(getApplicationContext());
            client.setHttpCallBack(this);
            client.setMode(HttpClent.MODE_NO_DATANODE);
            client.setUrlPath("users/editPassword");
            client.addParam("pwd", passWork);
            if(AppContext.user!=null){
                client.addParam("cid", AppContext.user.user_id);
                client.addParam("token", AppContext.user.sso_token);
            }else{
                client.addParam("mobile", mobile);
                client.addParam("invCode", invCode);
            }
            client.sendPostRequest();
            // onFinish closes this dialog whether the request succeeds or fails.
            showLoadingDialog("正在重置密码，请稍候");
        }

    }

    @Override
    public void onSuccess(Object model, Object... reserve) {
        showToast("修改成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(Throwable ex, String message) {
        showToast(message);
    }

    @Override
    public void onFinish() {
        closeLoadingDialog();
    }
}
