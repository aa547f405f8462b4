/*
 * Provides a form for posting a review of a store, made up of comment text, a star rating and an
 * anonymity checkbox. While the comment box has focus, the rating row, the checkbox and the send
 * button are hidden and an editing bar is shown. edit_finish hides that bar, moves focus away from
 * the box so the hidden controls come back, and closes the keyboard. sendComment checks the input,
 * then POSTs it to "app.comment.add"; on success it returns RESULT_OK to the caller and closes.
 */
package com.minotra.sharedme.business;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.util.Logger;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.yrpiao.R;

public class BusinessSendCommentAct extends BaseActivity {

	@ViewAnno(id = R.id.layout)
	public View layout;

	@ViewAnno(id = R.id.comment)
	public EditText comment;

	@ViewAnno(id = R.id.edit_layout)
	public View edit_layout;

	@ViewAnno(id = R.id.count)
	public TextView countView;

	/**
	 * The onClicK value matches the public method edit_finish below; the send button's value
	 * likewise matches sendComment.
	 */
	@ViewAnno(id = R.id.edit_send, onClicK = "edit_finish")
	public Button edit_finish;

	@ViewAnno(id = R.id.send, onClicK = "sendComment")
	public Button btn_send;

	@ViewAnno(id = R.id.score)
	public RatingBar score;

	@ViewAnno(id = R.id.isAnonymity)
	public CheckBox isAnonymity;

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		addView(R.layout.act_business_sendcomment);
		// On losing focus, this listener restores the hidden controls but leaves edit_layout
		// visible, so hiding that bar is left to edit_finish.
		comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((View) score.getParent()).setVisibility(View.GONE);
					isAnonymity.setVisibility(View.GONE);
					btn_send.setVisibility(View.GONE);
					edit_layout.setVisibility(View.VISIBLE);
				} else {
					((View) score.getParent()).setVisibility(View.VISIBLE);
					isAnonymity.setVisibility(View.VISIBLE);
					btn_send.setVisibility(View.VISIBLE);
				}
			}
		});
		comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts down from 500; for example, 120 typed characters show 380 remaining.
				countView.setText("您还可以输入" + (500 - s.length()) + "字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		setTitle("添加点评");
	}

	public void edit_finish() {
		edit_layout.setVisibility(View.GONE);
		// The outer layout must be focusable to take focus. Taking it removes focus from the
		// comment box, which runs the listener's else branch and brings back the rating row, the
		// checkbox and the send button.
		layout.setFocusable(true);
		layout.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
	}

	public void sendComment() {

		// Text made only of whitespace trims to empty and is rejected.
		if (TextUtils.isEmpty(comment.getText().toString().trim())) {
			showToast("评论内容不能为空.");
		} else if (score.getRating() == 0) {
			showToast("请先对商铺评分呗");
		} else {
			showLoadingDialog();
			HttpClent<Object> client = new HttpClent<Object>(this.getApplicationContext());
			client.setLogTag("lp");
			client.setUrlPath("app.comment.add");
			client.addParam("store_id", String.valueOf(getIntent().getIntExtra("id", -1)));
			// The trimmed text is sent, so leading and trailing spaces are dropped.
			client.addParam("comment", comment.getText().toString().trim());
			// The float rating is sent as text; for example, 3.5 becomes "3.5".
			client.addParam("score", String.valueOf(score.getRating()));
			client.addParam("anonymous",isAnonymity.isChecked()?"1":"0");
			Logger.d(client.mParams.toString());

			client.setHttpCallBack(new HttpCallBack<Object>() {

				@Override
				public void onSuccess(Object m, Object... objects) {
					showToast(getString(R.string.hint_comment_success));
					// Tells the launching activity that a comment was added before this screen
					// closes.
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onFailure(Throwable e, String failureInfo) {
					// On failure the screen stays open with the typed text, so the user can send
					// again.
					showToast(getString(R.string.hint_comment_fail));
				}

				@Override
				public void onFinish() {
					closeLoadingDialog();
				}
			});
			client.sendPostRequest();
		}
	}
}
