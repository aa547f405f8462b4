/*
 * Shrinks the text size until the text fits the inner width. setTextSize records the largest size,
 * and width or text changes rerun refit. refit restarts from that size each time, so shorter text
 * grows back.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字过长时缩小字号以放进一行宽度,最小8sp
 */
public class AutofitTextView extends TextView {
	private float mMaxTextSize;
	private float mMinTextSize;

	public AutofitTextView(Context context) {
		super(context);
		init();
	}

	public AutofitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mMaxTextSize = getTextSize();
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		mMaxTextSize = getTextSize();
		refit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refit(w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refit(getWidth());
	}

	private void refit(int width) {
		int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Before layout the width is 0, and mMaxTextSize stays 0 until init runs, so refit does
		// nothing in either case.
		if (available <= 0 || mMaxTextSize <= 0) {
			return;
		}
		CharSequence text = getText();
		TextPaint paint = new TextPaint(getPaint());
		float size = mMaxTextSize;
		paint.setTextSize(size);
		while (size > mMinTextSize && paint.measureText(text, 0, text.length()) > available) {
			// Steps down 1px at a time and never goes below the minimum. Example: at 20px, text
			// measuring 210 with 200 available tries 19px, then 18px, and so on, until it fits or
			// reaches the 8sp floor.
			size = Math.max(mMinTextSize, size - 1);
			paint.setTextSize(size);
		}
		if (size != getTextSize()) {
			// Calling super with pixels skips the override above, so mMaxTextSize is not lowered
			// to the fitted size.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
