/*
 * Signs a user in by mobile and password: the button runs login, which posts the form to
 * users/login and reads the data node as a User, with this activity as the callback. A User with
 * an id is saved and announced to LoginStateManager, and the screen closes with RESULT_OK.
 */
package com.minotra.sharedme.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.bean.User;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.LoginStateManager;
import com.minotra.sharedme.util.UserDataManager;
import com.minotra.yrpiao.R;

/**
 * 登录:成功后保存用户并通知等待登录的页面
 */
public class LoginAct extends BaseActivity implements HttpCallBack<User> {

	@ViewAnno
	public EditText editUserName;

	@ViewAnno
	public EditText editPassWord;

	@ViewAnno(onClicK = "login")
	public Button btnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.act_login);
		setTitle("登录");
	}

	public void login() {
		// The mobile is trimmed, but the password is sent exactly as typed.
		String mobile = editUserName.getText().toString().trim();
		String pwd = editPassWord.getText().toString();
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(pwd)) {
			showToast("请输入手机号和密码");
			return;
		}
		HttpClent<User> client = new HttpClent<User>(getApplicationContext());
		client.setUrlPath("users/login");
		client.addParam("mobile", mobile);
		client.addParam("pwd", pwd);
		client.addNode("data", User.class);
		client.setHttpCallBack(this);
		client.sendPostRequest();
		// onFinish closes the dialog opened here.
		showLoadingDialog("正在登录，请稍候");
	}

	@Override
	public void onSuccess(User user, Object... extraData) {
		// A response without user_id counts as a failed login, so nothing is saved.
		if (user == null || user.user_id == null) {
			showToast("登录失败");
			return;
		}
		new UserDataManager(getApplicationContext()).saveUser(user);
		LoginStateManager.getInstance().notifyLogin(user);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		showToast(strMsg);
	}

	@Override
	public void onFinish() {
		closeLoadingDialog();
	}
}
