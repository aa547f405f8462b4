/*
 * Draws a drawable behind a text run. getSize reports the run's text width and leaves the font
 * metrics alone. draw stretches the drawable over that width and the full line height, then paints
 * the text over it.
 */
package com.minotra.sharedme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * 在文字后面绘制一张图片作为背景
 */
public class BackgroundImageSpan extends ReplacementSpan {
	private final Drawable mDrawable;

	public BackgroundImageSpan(Context context, int drawableRes) {
		mDrawable = context.getResources().getDrawable(drawableRes);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		return Math.round(paint.measureText(text, start, end));
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		mDrawable.setBounds((int) x, top, (int) x + getSize(paint, text, start, end, null), bottom);
		mDrawable.draw(canvas);
		canvas.drawText(text, start, end, x, y, paint);
	}
}
