/*
 * Feedback form whose contact field is filled with the signed-in user's mobile number when
 * AppContext.user is set. feedBack trims the contact and content and requires both to be
 * non-empty. It then posts them to "app.index.feedback" with the device maker and model, plus the
 * user id when a user is set. The activity is its own request callback: success thanks the user
 * and closes, failure toasts the server message, and onFinish closes the loading dialog. A text
 * watcher on the content field holds it to 500 characters.
 */
package com.minotra.sharedme.usercenter;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.yrpiao.R;

/**
 * 意见反馈
 * 
 */
public class FeedbackAct extends BaseActivity implements HttpCallBack<Object>,
		TextWatcher {

	@ViewAnno
	public EditText editEmail;
	@ViewAnno
	public EditText editInfo;

	@ViewAnno(onClicK = "feedBack")
	public Button btnFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.act_feedback);
		setTitle("意见反馈");
		editInfo.addTextChangedListener(this);
		if(AppContext.user != null){
			editEmail.setText(AppContext.user.mobile);
		}
	}

	public void feedBack() {
		// Trimming means input made only of spaces counts as empty and is rejected.
		String mobile = editEmail.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			showToast("联系方式不能为空");
			return;
		}
		String info = editInfo.getText().toString().trim();
		if (TextUtils.isEmpty(info)) {
			showToast("反馈内容不能为空");
			return;
		}
		HttpClent<Object> clent = new HttpClent<Object>(
				getApplicationContext(), this, Object.class,
				"app.index.feedback");
		clent.setMode(HttpClent.MODE_NO_DATANODE);
		clent.addParam("content", info);
		clent.addParam("contact", mobile);
		clent.addParam("model", Build.MANUFACTURER + " " + Build.MODEL);
		if(AppContext.user != null){
			clent.addParam("user_id", AppContext.user.user_id);
		}
		clent.sendPostRequest();
		// The dialog is shown right after the request is sent and is closed by onFinish.
		showLoadingDialog("正在提交反馈信息，请稍候...");

	}

	@Override
	public void onSuccess(Object responseInfo, Object... args) {
		showToast("提交成功，感谢您的参与。");
		finish();

	}

	@Override
	public void onFailure(Throwable tr, String errorMessage) {
		// On failure the form stays filled, so the user can send it again.
		showToast(errorMessage);

	}

	@Override
	public void onFinish() {
		closeLoadingDialog();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text longer than 500 characters is cut to its first 500, and a toast is shown.
		if (editInfo.getText().toString().length() > 500) {// 最大500个字
			// setText fires this watcher again, but the second pass sees exactly 500 characters
			// and changes nothing.
			editInfo.setText(editInfo.getText().toString().subSequence(0, 500));
			showToast("反馈内容应少于500字");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
