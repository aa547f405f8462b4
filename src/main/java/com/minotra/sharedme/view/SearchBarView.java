/*
 * A search input with a clear button that starts out non-focusable. The first touch switches
 * editing on and reports focus through OnSearchListener. The Enter key and setText both report the
 * current text as a search. Focus gains and losses on the EditText are forwarded to onEntryFocus
 * and onExitFocus when a listener is set.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.minotra.yrpiao.R;

/**
 * 带有查询按钮的输入框
 * */

public class SearchBarView extends FrameLayout implements View.OnClickListener {
	private static final String TAG = "EditDelText";
	private EditText mEditText;
	private Context mContext;
	private ImageButton mClearButton;
	private OnSearchListener mOnSearchListener;

	/**
	 * Forwards focus changes on the EditText to the listener; with no listener set, changes are
	 * ignored.
	 */
	View.OnFocusChangeListener onFocusChangeEvent = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if( mOnSearchListener != null  ){
				if (hasFocus) {
					mOnSearchListener.onEntryFocus();
				} else {
					mOnSearchListener.onExitFocus();
				}
			}
		}
	};

	public SearchBarView(Context context) {
		this(context, null);
	}

	public SearchBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private boolean isCanEditKeyword = false;

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.searchbar_view, this, true);

		mEditText = (EditText) findViewById(R.id.search_edit_text);
		mEditText.setHint("全部");
		mClearButton = (ImageButton) findViewById(R.id.search_clear_btn);

		mClearButton.setOnClickListener(this);
		// The field starts out non-focusable, so the keyboard does not open until the user touches
		// it.
		this.setCanEditKeyword(false);

		mEditText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only the key-down half of Enter triggers a search, so one press produces one
				// onSearch call. The key is reported unhandled when no listener is set.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (mOnSearchListener != null) {
						mOnSearchListener.onSearch(getText());
						handled = true;
					}
				}
				return handled;
			}
		});

		mEditText.setOnFocusChangeListener(onFocusChangeEvent);

		mEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// On touch down, editing is enabled first because a non-focusable view cannot take
				// focus. The focus listener is then invoked by hand with hasFocus true.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setCanEditKeyword(true);
				mEditText.requestFocus();
				OnFocusChangeListener commentlistener = mEditText.getOnFocusChangeListener();
				commentlistener.onFocusChange(mEditText, true);
				}

				// Returning false lets the EditText still process the touch itself, for cursor
				// placement and the keyboard.
				return false;
			}
		});

		mEditText.clearFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_clear_btn:
			mEditText.setText("");
			break;
		}
	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		mOnSearchListener = onSearchListener;
	}

	/**
	 * Both focus flags are set together; clearing only one would still let the field be focused by
	 * touch or by key navigation.
	 */
	public void setCanEditKeyword(boolean canEditKeyword) {
		isCanEditKeyword = canEditKeyword;
		mEditText.setFocusable(isCanEditKeyword);
		mEditText.setFocusableInTouchMode(isCanEditKeyword);
	}

	public interface OnSearchListener {
		public void onSearch(String keyword);
		
		public void onEntryFocus();
		
		public void onExitFocus();
	}

	/**
	 * This method expects setOnSearchListener to have been called already, since the listener is
	 * used without a null check. The text is set and searched at once, and focus is then dropped
	 * again.
	 */
	public void setText( String text ){
		mEditText.setText(text);
		mEditText.requestFocus();
		mOnSearchListener.onSearch(this.getText());
		mEditText.clearFocus();
	}
	
	
	/**
	 * Returns null when the EditText has no editable text, otherwise its current string, which is
	 * empty after the clear button.
	 */
	public String getText() {
		Editable editable = mEditText.getEditableText();
		String ret = null;
		if (editable != null) {
			ret = editable.toString();
		}
		return ret;
	}
	

}
