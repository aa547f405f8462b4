/*
 * Base screen that other activities extend. onCreate installs a shared layout made of a title bar
 * with three text buttons and a root RelativeLayout. Subclasses place their content below the bar
 * through addView and override the click and retry hooks. Loading and network-error panels are
 * overlaid on the root layout, and a separate modal progress dialog is tracked. Starting and
 * finishing screens apply slide transitions. Lifecycle callbacks report to the push and analytics
 * libraries, and push registration runs while a static flag is false, with the outcome fed back
 * through a handler.
 */
package com.minotra.sharedme.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.library.LibViewFinder;
import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.cache.CacheManager;
import com.umeng.analytics.MobclickAgent;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.usercenter.LoginAct;
import com.minotra.sharedme.util.LoginStateManager;
import com.minotra.sharedme.util.UserDataManager;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.yrpiao.R;

import java.lang.ref.WeakReference;

public class BaseActivity extends Activity {
	/**
	 * Parent of the subclass content and of every overlay; children added later are drawn above
	 * earlier ones.
	 */
	protected RelativeLayout rootLayout = null;
	/**
	 * Non-null while the error panel is attached; showNetworkError uses it to avoid adding a
	 * second panel.
	 */
	LinearLayout netWorkErrlayout = null;
	/**
	 * Holds the currently attached loading overlay, or null; show replaces it and close detaches
	 * it.
	 */
	LinearLayout loaddingDialog = null;
	
	RelativeLayout titleBar = null;
	protected TextView btnLeft,btnRight1,btnRight2;
	
	/**
	 * Chooses which slide animation pair finish uses; subclasses set it.
	 */
	protected boolean isLeftEntry = false;//是否从左侧进入
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.init(this);
		
		// Subclasses must add views through addView; calling setContentView again would replace
		// this layout, leaving the title bar and button fields pointing at detached views.
		setContentView(R.layout.act_base);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		
		

		btnLeft = (TextView) findViewById(R.id.btnLeft);
		btnRight1 = (TextView) findViewById(R.id.btnRight1);
		btnRight2 = (TextView) findViewById(R.id.btnRight2);
		
		// All three buttons share one listener, which dispatches by view id to the overridable
		// click hooks.
		btnLeft.setOnClickListener(titleBarClickListener);
		btnRight1.setOnClickListener(titleBarClickListener);
		btnRight2.setOnClickListener(titleBarClickListener);
		
	
		
		btnRight1.setTextColor(Color.WHITE);
		btnRight2.setTextColor(Color.WHITE);
		
		
		// The flag is static, so the check spans every activity in the process; it is set before
		// registering, so later screens skip registration unless a failure message resets it to
		// false.
		if( !isInitPush ) {
			isInitPush = true;
			push_init();
		}
	}
	
	

	@Override
	protected void onDestroy(){
		// Dismisses a still-showing progress dialog before the window goes away.
		closeWaitingDialog();
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Makes getIntent return the newest intent when an existing instance is reused.
		setIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the calls in onResume so both libraries see when this screen leaves the
		// foreground.
		XGPushManager.onActivityStoped(this);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// 推送
		XGPushManager.onActivityStarted(this);
		MobclickAgent.onResume(this);
		
		XGPushManager.onActivityStarted(this);
		
		
	}

	
	/***
	 * 设置按钮显示图片
	 * @param button
	 * @param resouceId
	 */
	protected void setButtonIcon(TextView button, int resouceId){
		if( button != null ){
			// The icon goes in the left compound slot and the text is cleared, so icon and text
			// are mutually exclusive; a null button is ignored.
			Drawable drawable = getResources().getDrawable(resouceId);
			button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			button.setText(null);
		}
	}
	
	/***
	 * 设置按钮显示
	 * @param button
	 * @param text
	 */
	protected void setButtonText(TextView button, String text){
		if( button != null ){
			// Removes any icon set by setButtonIcon before showing the text.
			button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			button.setText(text);
		}
	}
	
	
	/***
	 * 把标题栏隐藏
	 */
	protected void hideTitleBar(){
		titleBar.setVisibility(View.GONE);
	}
	
	/***
	 * 加载视图,提供给继承的类使用
	 * @param view
	 */
	protected void addView(View view)
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Content fills the area below the title bar; overlays added afterwards sit on top of it.
		lp.addRule(RelativeLayout.BELOW, R.id.titleBar);
		rootLayout.addView(view,lp);
		
		// Runs after every added view, so it operates on views that are already attached.
		LibViewFinder.findView(this);
	}
	
	/***
	 * 加载视图,提供给继承的类使用
	 * @param layoutId
	 */
	protected void addView(int layoutId){
		// Inflated without a parent, so the layout params come only from addView(View).
		View view = View.inflate(this, layoutId, null);
		addView(view);
	}
	
	/****
	 * 设置标题
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void setTitle(CharSequence title) {
		
		
		String tag = "title";
		// The title view is found by its "title" tag; the first call creates and adds it, and
		// later calls reuse it, so calling setTitle twice changes the text instead of stacking two
		// views.
		TextView textView = (TextView)titleBar.findViewWithTag(tag);
		
		if( textView == null ){
			
			textView = new TextView(getApplicationContext());
			textView.setTag(tag);
			textView.setTextSize(17);
			textView.setTextColor(getResources().getColor(android.R.color.white));
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Pixel side margins keep the centred single-line title clear of the buttons.
			lp.setMargins(50, 0, 50, 0);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			titleBar.addView(textView,lp);
		}
		
		textView.setText(title);
	}
	
	@Override
	public void setTitle(int titleId){
		setTitle(getText(titleId));
	}
	/***
	 * 获取标题
	 * @return
	 */
	public String getTitleText() {
		String tag = "title";
		
		// Returns null until setTitle(CharSequence) or setTitle(int) has created the tagged view.
		TextView textView = (TextView)titleBar.findViewWithTag(tag);
		if( textView != null ){
			return textView.getText().toString();
		}
		else
		{
			return null;
		}
	}
	/***
	 * 设置标题
	 * @param view
	 */
	protected void setTitle(View view){
		// Centres the view between the left button and the second right button; each call adds
		// another view, and getTitleText cannot see it because it carries no title tag.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.btnLeft);
		lp.addRule(RelativeLayout.LEFT_OF, R.id.btnRight2);
		
		titleBar.addView(view,lp);
	}
	/***
	 * 设置标题
	 * @param view
	 */
	protected void setTitle(View view,RelativeLayout.LayoutParams lp){
		titleBar.addView(view,lp);
	}
	
	/**
	 * 显示dialog
	 */
	public void showLoadingDialog() {
		// Closing first keeps at most one loading overlay attached.
		closeLoadingDialog();
		loaddingDialog = (LinearLayout) View.inflate(getApplicationContext(),
				R.layout.loading_dialog, null);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		rootLayout.addView(loaddingDialog, lp);
	}
	
	/**
	 * 显示dialog
	 * 
	 * @param loadText
	 */
	public void showLoadingDialog(String loadText) {

		closeLoadingDialog();

		loaddingDialog = (LinearLayout) View.inflate(getApplicationContext(),
				R.layout.loading_dialog, null);

		// Puts the caller's message in loading_text; the no-argument overload keeps the layout's
		// own text.
		TextView loadTextView = (TextView) loaddingDialog
				.findViewById(R.id.loading_text);

		loadTextView.setText(loadText);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		rootLayout.addView(loaddingDialog, lp);
	}
	
	/**
	 * 关闭loadingdialog
	 */
	public void closeLoadingDialog() {
	
		if (loaddingDialog != null) {
			// Hidden before detaching, then the reference is cleared so the next show starts
			// fresh.
			loaddingDialog.setVisibility(View.GONE);
		}

		rootLayout.removeView(loaddingDialog);
		loaddingDialog=null;
	}
	
	/**
	 * Only one progress dialog is tracked; a new showWaitingDialog dismisses a showing one first.
	 */
	private ProgressDialog mProgressDialog;  
	/***
	 * 显示等待层
	 * @param msg
	 */
	public void showWaitingDialog(String msg) {
		if(mProgressDialog!=null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		
		mProgressDialog= new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		mProgressDialog.setIndeterminate(false);
	    // Not cancelable, so the back key cannot dismiss it; only closeWaitingDialog, which finish
	    // and onDestroy also call, removes it.
	    mProgressDialog.setCancelable(false);
	    mProgressDialog.setMessage(msg);
	   
	    mProgressDialog.show();
	}
	/***
	 * 显示等待层
	 * @param resouceId
	 */
	public void showWaitingDialog(int resouceId) {
		// Resolves the string resource and reuses the String overload.
		String msg = getResources().getString(resouceId);
		showWaitingDialog(msg);
	}
	
	/***
	 * 关闭等待层
	 */
	public void closeWaitingDialog() {
		if(mProgressDialog!=null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
	
	
	/***
	 * 显示网络错误
	 * @param tag
	 */
	public void showNetworkError(final String tag) {
		// While a panel is shown, further calls are ignored, and the retry button keeps the tag
		// from the first call.
		if (netWorkErrlayout == null) 
		{
			netWorkErrlayout = (LinearLayout) View.inflate(getApplicationContext(),
					R.layout.network_err, null);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			rootLayout.addView(netWorkErrlayout, lp);

			Button btnReTry = (Button) netWorkErrlayout.findViewById(R.id.btnRetry);

			btnReTry.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Calls the retry hook with that tag, then detaches the panel and clears the
					// field so a later error can show a new one.
					retry(tag);
					
					rootLayout.removeView(netWorkErrlayout);
					netWorkErrlayout = null;
				}
			});

		}
	}
	
	/***
	 * 显示提示
	 * @param info
	 */
	public void showToast(String info) {
		
			// Built on the application context and shown for the long duration.
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
		
	}
	
	/**
	 * 重新调用数据
	 * @param tag
	 */
	public void retry(String tag) {
	
	}
	
	/***
	 * 左按钮点击事件
	 */
	protected void btnLeftClick() {
		// By default the left button closes the screen through the overridden finish.
		finish();
	}
	
	/***
	 * 右按钮点击事件
	 */
	protected void btnright1Click() {
		
	}
	
	/***
	 * 右按钮点击事件
	 */
	protected void btnright2Click() {
		
	}
	
	/**
	 * Routes title-bar clicks by view id; clicks from any other view fall through to default and
	 * do nothing.
	 */
	private OnClickListener titleBarClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			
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
				
			default:
				break;
			}
		}
	};
	
	
	/****
	 * 判断是否登录
	 */
	protected boolean checkIsLogin(){
		// Only reports the login state; checkIsLogIn, spelled differently, also logs out and opens
		// the login screen.
		return (AppContext.user != null);
	}
	
	/***
	 * 退出登录
	 */
	protected void exit() {
		// Clears the in-memory user and the stored user, notifies login-state listeners, then
		// opens the login screen; the current activity is not finished.
		AppContext.user = null;
		new UserDataManager(getApplicationContext()).deleteUser();
		LoginStateManager.getInstance().notifyLogOut();
		Intent i = new Intent(getApplicationContext(), LoginAct.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * 判断是否处于登陆状态，如果非登录状态，直接转到登录页面
	 */
	protected boolean checkIsLogIn()
	{
		
		// With no user, exit() opens the login screen and leaves user null, so this branch always
		// returns false.
		if (AppContext.user==null)
		{
			exit();
		}
		
		return (AppContext.user!=null);
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Every startActivity call slides the new screen in from the right.
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	
	@Override
	public void finish() {
		
		// isLeftEntry true uses right-in/left-out; otherwise the screen closes with
		// left-in/right-out.
		if(isLeftEntry)
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		else
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	
		super.finish();
		
		if(isLeftEntry){
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
		else{
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		
		// The waiting dialog is also dismissed here, not only in onDestroy.
		closeWaitingDialog();
	}
	
	
	
	/**
	 * With onlyFinish true, the transitions and dialog cleanup of finish() are skipped and
	 * Activity.finish runs directly.
	 */
	public void finish(boolean onlyFinish){
		
		if( onlyFinish ){
			super.finish();
		}
		else{
			finish();
		}
	}
	
	/**
	 * Applies the same forward slide as startActivity; startActivityForResult is not overridden
	 * and gets no transition on its own.
	 */
	protected void nextTransition() {
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	//显示开启位置的dialog
	public void showLocationDialog() {
		final FreeDialog mDialog = new FreeDialog(this);
		mDialog.setTitle("提高“我的位置”精确度");
		mDialog.setMessage("如需获取更精确的位置服务，请您在室外时执行以下操作：在位置设置中打开GPS");
		mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {
			
			@Override
			public void onCallBack() {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		        // Request code 101 marks the return from the location settings screen.
		        startActivityForResult(intent,101);
				
			}
		});
		mDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// A result with code 101 is consumed here and not passed to super; all other codes are
		// forwarded.
		if( requestCode != 101 ){
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void onLocationOpen(){
		
	}
	
	protected String getPushToken(){
		return XGPushConfig.getToken(this);
	}
	
	
	
	// 标识：信鸽推送服务是否注册
	public static boolean isInitPush = false;

	/**
	 * A static nested class holding only a weak reference, so pending messages do not keep the
	 * activity alive. What 4096 marks registration success and sets the flag; 4097 marks failure
	 * and resets it, so a later onCreate registers again.
	 */
	private static class HandlerExtension extends Handler {
		WeakReference<BaseActivity> mActivity;

		HandlerExtension(BaseActivity activity) {
			mActivity = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseActivity theActivity = mActivity.get();
			if (theActivity == null) {
				theActivity = new BaseActivity();
			}
			if (msg != null) {
				switch (msg.what) {
				case 4096: {			// 注册成功. 接口回调成功表示信鸽服务器成功收到设备的注册请求
					isInitPush = true;
				}
					break;
				case 4097: {			// 注册失败
					isInitPush = false;
				}
					break;
				}
			}
		}
	}

	/**
	 * A message obtained once per push_init; whichever registration callback fires sets its fields
	 * and sends it.
	 */
	Message m = null;

	private void push_init() {
		Handler handler = new HandlerExtension(this);
		// The handler is created in onCreate, so its messages are handled on the main thread
		// whatever thread the callback runs on.
		m = handler.obtainMessage();

		XGPushConfig.enableDebug(this, false);
		
		// 设置信鸽推送的AccessId和AccessKey
		XGPushConfig.setAccessId(this, 0L);
		XGPushConfig.setAccessKey(this, "YOUR_ACCESS_KEY");
		
		XGPushManager.registerPush(getApplicationContext(),
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						CacheManager.getRegisterInfo(getApplicationContext());
						Log.w("TPush", "+++ register push sucess.");
						m.obj = "+++ register push sucess. token:" + data;
						m.what = 4096;
						m.sendToTarget();
					}
					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.w("TPush", "+++ register push fail."
								+ " errCode:" + errCode + ",msg:" + msg);
						m.what = 4097;
						m.obj = "+++ register push fail. token:" + data
								+ ", errCode:" + errCode + ",msg:" + msg;
						m.sendToTarget();
					}
				});
		
		// The notification builder is installed right after registration starts, whether or not
		// registration succeeds.
		initCustomPushNotificationBuilder(this);
	}
	
	private void initCustomPushNotificationBuilder(Context context){
		XGCustomPushNotificationBuilder build = new XGCustomPushNotificationBuilder();
		// Uses the alarm ringtone and vibration; FLAG_NO_CLEAR keeps the notification from being
		// removed by clear-all.
		build.setSound(RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM)).setDefaults(
				Notification.DEFAULT_VIBRATE).setFlags(Notification.FLAG_NO_CLEAR);
		
		// Maps the custom layout's views to the content, title, icon and time slots.
		build.setLayoutId(R.layout.notification);
		build.setLayoutTextId(R.id.content);
		build.setLayoutTitleId(R.id.title);
		build.setLayoutIconDrawableId(R.drawable.ic_launcher);
		
		build.setIcon(R.drawable.ic_launcher);
		build.setLayoutTimeId(R.id.time);
		build.setNotificationLargeIcon(R.drawable.ic_launcher);
		
		XGPushManager.setDefaultNotificationBuilder(this, build);
	}
	
	
	/***
	 * 显示文字信息，只有一个确定按钮
	 * @param title
	 * @param message
	 */
	public void showTextMessage(String title,String message) {
		
		final FreeDialog mDialog = new FreeDialog(this);
		mDialog.setTitle(title);
		mDialog.setMessage(message);
		// The confirm callback does nothing extra; the dialog only presents the message.
		mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {
			
			@Override
			public void onCallBack() {
				
			}
		});
		mDialog.show();
	}
	
	
	private void AlertMessage(String msg) {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.setTitle("提示消息");
		dlg.setMessage(msg);
		CharSequence txt = "好";
		// The single "好" button cancels the dialog.
		dlg.setButton(txt, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.cancel();
			}
		});
		dlg.show();
	}
}
