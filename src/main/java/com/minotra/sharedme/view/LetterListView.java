/*
 * Draws 27 index labels spread evenly down its height and reports the label under the finger.
 * onTouchEvent maps the y position to a slot and stores it in mChoose for highlighting. The
 * listener is called only when the slot changes, and any other action clears the highlight.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排字母索引条,按下或滑动到某个字母时回调
 */
public class LetterListView extends View {
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no label is highlighted.
	 */
	private int mChoose = -1;

	public LetterListView(Context context) {
		this(context, null);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float slot = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.BLUE : Color.DKGRAY);
			// Subtracting half of ascent plus descent centres the glyphs vertically in each slot.
			canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + slot / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: a height of 540 gives 20px slots, and y = 45 gives 45 / 540 * 27 = 2.25,
		// truncated to 2, which is "B".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// A touch past the bottom, or far enough above the top, gives an index outside the
			// array and is ignored, though the event is still consumed.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		default:
			mChoose = -1;
			invalidate();
			return true;
		}
	}
}
