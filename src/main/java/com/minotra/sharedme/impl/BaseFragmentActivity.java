/*
 * Base activity that wraps every screen in the act_base layout: a title bar with a left button and
 * two right buttons, and a root RelativeLayout into which subclasses add their content below that
 * bar. Subclasses must let onCreate run first, because it fills rootLayout, titleBar and the
 * button fields that the other helpers dereference. Title-bar taps go through one listener to
 * overridable hooks. The loading view, network-error view and progress dialog are added to or
 * removed from the screen and tracked in fields, so these methods keep only one of each at a time.
 * The class also holds login checks, logout, and the slide animations used when starting or
 * finishing screens.
 */
package com.minotra.sharedme.impl;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.library.LibViewFinder;
import com.umeng.analytics.MobclickAgent;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.usercenter.LoginAct;
import com.minotra.sharedme.util.LoginStateManager;
import com.minotra.sharedme.util.UserDataManager;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.yrpiao.R;

/**
 * 页面基类
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * 根布局
	 */
	protected RelativeLayout rootLayout = null;
	/**
	 * 网络错误显示
	 */
	LinearLayout netWorkErrlayout = null;
	/**
	 * 加载中界面
	 */
	LinearLayout loaddingDialog = null;
	/**
	 * 标题栏
	 */
	RelativeLayout titleBar = null;
	/**
	 * 是否从左侧进入（决定关闭时的转场动画方向）
	 */
	protected boolean isLeftEntry = false;
	/**
	 * Spinner dialog shared by showWaitingDialog and closeWaitingDialog; it is null when no
	 * waiting dialog has been opened since the last close.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * 左边按钮
	 */
	protected TextView btnLeft;
	/**
	 * 标题右侧右按钮
	 */
	protected TextView btnRight1;
	/**
	 * 标题右侧左按钮
	 */
	protected TextView btnRight2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.init(this);
		setContentView(R.layout.act_base);
		// These lookups must finish before subclass code runs, because the title and overlay
		// helpers below use these fields without null checks.
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		btnLeft = (TextView) findViewById(R.id.btnLeft);
		btnRight1 = (TextView) findViewById(R.id.btnRight1);
		btnRight2 = (TextView) findViewById(R.id.btnRight2);
		// All three buttons share one listener, which routes each tap by view id to the click
		// hooks.
		btnLeft.setOnClickListener(titleBarClickListener);
		btnRight1.setOnClickListener(titleBarClickListener);
		btnRight2.setOnClickListener(titleBarClickListener);
		btnRight1.setTextColor(Color.WHITE);
		btnRight2.setTextColor(Color.WHITE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports this screen's pause to Umeng analytics, paired with the onResume call below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The waiting dialog is dismissed before super.onDestroy so it is not left attached to a
		// destroyed window.
		closeWaitingDialog();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 标题按钮点击事件
	 */
	private OnClickListener titleBarClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ids that match no case are ignored; subclasses change behaviour by overriding the
			// three hook methods, not this listener.
			switch (v.getId()) {
			case R.id.btnLeft:
				btnLeftClick();
				break;
			case R.id.btnRight2:
				btnright2Click();
				break;
			case R.id.btnRight1:
				btnright1Click();
				break;
			}
		}
	};

	/**
	 * 标题左侧按钮点击事件
	 */
	protected void btnLeftClick() {
		// This is the default back action; it goes through the overridden finish below, so the
		// exit animation and the waiting-dialog close apply.
		this.finish();
	}

	/**
	 * 标题右侧右按钮点击事件
	 */
	protected void btnright1Click() {

	}

	/**
	 * 标题右侧左按钮点击事件
	 */
	protected void btnright2Click() {

	}

	/**
	 * 设置标题栏指定按钮icon
	 * 
	 * @param button
	 * @param resouceId
	 */
	protected void setButtonIcon(TextView button, int resouceId) {
		if (button != null) {
			Drawable drawable = getResources().getDrawable(resouceId);
			// The icon goes in the left compound drawable and the text is cleared, while
			// setButtonText clears the drawables, so a button shows whichever of icon or text was
			// set last.
			button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			button.setText(null);
		}
	}

	/**
	 * 设置标题栏指定按钮文本
	 * 
	 * @param button
	 * @param text
	 */
	protected void setButtonText(TextView button, String text) {
		if (button != null) {
			button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			button.setText(text);
		}
	}

	/**
	 * 隐藏标题栏
	 */
	protected void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * 添加内容试图
	 * 
	 * @param view
	 */
	protected void addView(View view) {
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The BELOW rule places the content under the title bar instead of drawing it behind it.
		rp.addRule(RelativeLayout.BELOW, R.id.titleBar);
		rootLayout.addView(view, rp);
		// Runs after the view is attached, so lookups against this activity see the new content.
		LibViewFinder.findView(this);
	}

	/**
	 * 添加内容试图
	 * 
	 * @param layoutId
	 */
	protected void addView(int layoutId) {
		View v = View.inflate(this, layoutId, null);
		addView(v);
	}

	/**
	 * 设置中间标题文本
	 * 
	 * @param title
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void setTitle(CharSequence title) {
		String tag = "title";
		// The title TextView is found by its "title" tag: the first call creates and adds it, and
		// later calls only change its text, so setTitle("A") then setTitle("B") leaves one view
		// showing "B".
		TextView titleTV = (TextView) titleBar.findViewWithTag(tag);
		if (titleTV == null) {
			titleTV = new TextView(getApplicationContext());
			titleTV.setTag(tag);
			// 17 is in sp, the default unit of setTextSize, while the margins below are 50 pixels
			// on each side, keeping the centred text clear of the side buttons.
			titleTV.setTextSize(17);
			titleTV.setTextColor(getResources().getColor(android.R.color.white));
			titleTV.setGravity(Gravity.CENTER);
			titleTV.setSingleLine();
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(50, 0, 50, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			titleBar.addView(titleTV, params);
		}
		titleTV.setText(title);
	}

	/**
	 * 设置中间标题文本
	 * 
	 * @param titleId
	 */
	@Override
	public void setTitle(int titleId) {
		setTitle(getText(titleId));
	}

	/**
	 * 返回标题栏的文本
	 * 
	 * @return
	 */
	public String getTitleText() {
		String tag = "title";
		TextView titleTV = (TextView) titleBar.findViewWithTag(tag);
		if (titleTV != null)
			return titleTV.getText().toString();
		// Null until setTitle(CharSequence) or setTitle(int) has created the tagged view; views
		// added through setTitle(View) carry no tag and are not found here.
		return null;
	}

	/**
	 * 添加标题试图
	 * 
	 * @param v
	 */
	protected void setTitle(View v) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The custom view is centred but held between the left button and the right-side left
		// button, so it does not overlap either.
		params.addRule(RelativeLayout.RIGHT_OF, R.id.btnLeft);
		params.addRule(RelativeLayout.LEFT_OF, R.id.btnRight2);
		titleBar.addView(v, params);
	}

	/**
	 * 添加标题试图
	 * 
	 * @param v
	 */
	protected void setTitle(View v, android.widget.RelativeLayout.LayoutParams params) {
		titleBar.addView(v, params);
	}

	/**
	 * 显示加载动画
	 */
	public void showLoadingDialog() {
		// Removing any earlier overlay first means repeated calls leave only one loading view in
		// rootLayout.
		closeLoadingDialog();
		loaddingDialog = (LinearLayout) View.inflate(getApplicationContext(), R.layout.loading_dialog, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(loaddingDialog, params);
	}

	/**
	 * 显示加载动画
	 */
	public void showLoadingDialog(String message) {
		closeLoadingDialog();
		loaddingDialog = (LinearLayout) View.inflate(getApplicationContext(), R.layout.loading_dialog, null);
		TextView text = (TextView) loaddingDialog.findViewById(R.id.loading_text);
		text.setText(message);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(loaddingDialog, params);
	}

	/**
	 * 关闭加载动画
	 */
	public void closeLoadingDialog() {
		// The overlay is hidden, detached and forgotten, so the next show call starts from a fresh
		// inflate.
		if (loaddingDialog != null)
			loaddingDialog.setVisibility(View.GONE);
		rootLayout.removeView(loaddingDialog);
		loaddingDialog = null;
	}

	/**
	 * 显示等待框
	 * 
	 * @param msg
	 */
	public void showWaitingDialog(String msg) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setIndeterminate(false);
		// Because the dialog is not cancelable, the back key does not dismiss it; it stays until
		// closeWaitingDialog runs, either directly or from finish or onDestroy.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	/**
	 * 以字符串资源为提示显示等待框
	 */
	public void showWaitingDialog(int resourceId) {
		String msg = getResources().getString(resourceId);
		showWaitingDialog(msg);
	}

	/**
	 * 关闭等待框
	 */
	public void closeWaitingDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, so it never keeps a dismissed
		// dialog.
		mProgressDialog = null;
	}

	/**
	 * 网络错误重试提示
	 */
	public void showNetworkError(final String tag) {
		// While the error view is on screen, further calls do nothing, so the first call's tag
		// wins: showNetworkError("a") then showNetworkError("b") makes Retry call retry("a").
		if (netWorkErrlayout == null) {
			netWorkErrlayout = (LinearLayout) View.inflate(getApplicationContext(), R.layout.network_err, null);
			LayoutParams errParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			errParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rootLayout.addView(netWorkErrlayout, errParams);
			Button btnReTry = (Button) netWorkErrlayout.findViewById(R.id.btnRetry);
			btnReTry.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The hook runs first; then the view is detached and the field cleared, so a
					// later showNetworkError can add a fresh one.
					retry(tag);
					rootLayout.removeView(netWorkErrlayout);
					netWorkErrlayout = null;
				}
			});
		}
	}

	/**
	 * 显示提示
	 * 
	 * @param tip
	 */
	public void showToast(String tip) {
		Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_LONG).show();

	}

	/**
	 * Empty hook called by the Retry button with the tag given to showNetworkError; subclasses
	 * override it to act on that tag.
	 */
	public void retry(String tag) {

	}

	/**
	 * 转向只是检查是否登录了
	 * 
	 * @return
	 */
	protected boolean checkIsLogin() {
		// Only checks the in-memory user; unlike checkIsLogIn, it never logs out or navigates.
		if (AppContext.user == null) {
			return false;
		}
		return true;
	}

	/**
	 * 退出登录
	 */
	protected void exit() {
		// This activity is not finished here, so it stays on the back stack below LoginAct;
		// startActivity already applies the same slide animation, and the call after it sets it
		// again.
		AppContext.user = null;
		UserDataManager manager = new UserDataManager(getApplicationContext());
		manager.deleteUser();
		LoginStateManager.getInstance().notifyLogOut();
		Intent i = new Intent(this.getApplicationContext(), LoginAct.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 判断是否登录
	 */
	protected boolean checkIsLogIn() {
		// When no user is present, this first runs exit, which logs out and opens LoginAct; the
		// result then comes from the second check made after that.
		if (AppContext.user == null) {
			exit();
		}
		if (AppContext.user != null) {
			return true;
		}
		return false;
	}

	@Override
	public void startActivity(Intent i) {
		super.startActivity(i);
		// Every start from this class or a subclass, including the one in exit, gets the forward
		// slide animation.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void finish() {
		// Left-entry screens close with the forward slide pair, and all others slide back out to
		// the right; the pending transition is set both before and after super.finish.
		if (isLeftEntry) {
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}

		super.finish();
		if (isLeftEntry) {
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}

		// Closing the waiting dialog here covers screens that finish while it is still open.
		closeWaitingDialog();
	}

	/**
	 * 关闭当前Activity
	 * 
	 * @param isBtnFinish
	 */
	public void finish(boolean isBtnFinish) {
		// Passing true calls FragmentActivity.finish directly, skipping this class's transition
		// choice and waiting-dialog close; passing false goes through the override.
		if (isBtnFinish) {
			super.finish();
		} else {
			this.finish();
		}
	}

	/**
	 * 模拟下一个转场
	 */
	protected void nextTransition() {
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 提示打开GPS的Dialog
	 */
	public void showLocationDialog() {
		FreeDialog mDialog = new FreeDialog(this);
		mDialog.setTitle("提高“我的位置”精确度");
		mDialog.setMessage("如需获取更精确的位置服务，请您在室外时执行以下操作：在位置设置中打开GPS");
		mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {

			@Override
			public void onCallBack() {
				// 转到手机设置界面，让用户开启GPS
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// Request code 101 marks the return from location settings; onActivityResult
				// consumes that code and forwards any other to super.
				startActivityForResult(intent, 101); // 设置完成后返回到原来的界面
			}
		});
		mDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			// 从位置设置返回，不做处理
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	public void onLocationOpen() {

	}

}
