/*
 * A full-cover overlay for list screens that shows a centred tip with a progress bar and text in
 * loading, error or message states, and hides itself when finished. It starts GONE. Each show
 * method sets mCurrStatus, makes the overlay visible and toggles the progress bar, while
 * showFinish hides it. The overlay consumes touches, and a click on the tip reaches the
 * OnTouchTipListener only in the error state.
 */
package com.minotra.sharedme.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minotra.yrpiao.R;

/**
 * 列表界面第一次加载的View。 一般加载时，出错时，会显示；加载完毕，隐藏。
 */
public class LoadingView extends RelativeLayout {

	/**
	 * These values are stored in mCurrStatus, which is public, so outside code can read or
	 * overwrite the state.
	 */
	public static final int STATUS_LOADING = 0;
	public static final int STATUS_ERROR = 1;
	public static final int STATUS_MESSAGE = 2;
	public static final int STATUS_FNISH = 3;
	public int mCurrStatus = STATUS_LOADING;
	private ViewGroup mTipView;
	private ProgressBar mTipProgress;
	private ImageView mTipIcon;
	private TextView mTipText;
	private Context mContext;

	public static interface OnTouchTipListener {
		void onTouchTip();
	}

	private OnTouchTipListener mTouchTipListener;

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_loading, this,
				true);

		mTipView = (ViewGroup) findViewById(R.id.tip_layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTipView
				.getLayoutParams();
		// The centring rule is added in code; it needs tip_layout's parent to be a RelativeLayout,
		// or the cast above fails.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mTipView.setLayoutParams(params);
		mTipProgress = (ProgressBar) mTipView.findViewById(R.id.tip_progress);
		mTipIcon = (ImageView) mTipView.findViewById(R.id.tip_icon);
		mTipText = (TextView) mTipView.findViewById(R.id.tip_text);

		// The overlay stays hidden until a show method is called.
		setVisibility(GONE);
		// 拦截点击事件
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch that reaches the overlay itself, so views
				// beneath it get none while it is visible.
				return true;
			}
		});
		mTipView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only STATUS_ERROR forwards the click; loading and message tips ignore it.
				if (mCurrStatus == STATUS_ERROR && mTouchTipListener != null) {
					mTouchTipListener.onTouchTip();
				}
			}
		});
		setBackgroundColor(mContext.getResources().getColor(R.color.app_backgroud));
	}

	public void setTouchTipListener(OnTouchTipListener l) {
		mTouchTipListener = l;
	}

	public void showLoadingView(String text) {
		mCurrStatus = STATUS_LOADING;
		setVisibility(VISIBLE);
		// Only the loading state shows the progress bar; every other show method hides it.
		mTipProgress.setVisibility(VISIBLE);
		mTipText.setText(text);
	}

	public void showTipView(String text) {
		// Sets the same error state as showErrorView, so this tip is clickable as well.
		mCurrStatus = STATUS_ERROR;
		setVisibility(VISIBLE);
		mTipProgress.setVisibility(GONE);
		mTipText.setText(text);
	}

	public void showErrorView(String text) {
		mCurrStatus = STATUS_ERROR;
		setVisibility(VISIBLE);
		mTipProgress.setVisibility(GONE);
		mTipText.setText(text);
	}

	public void showMessageView(String text) {
		mCurrStatus = STATUS_MESSAGE;
		setVisibility(VISIBLE);
		mTipProgress.setVisibility(GONE);
		mTipText.setText(text);

	}

	/**
	 * 显示完毕，隐藏
	 */
	public void showFinish() {
		mCurrStatus = STATUS_FNISH;
		setVisibility(GONE);
	}
}
