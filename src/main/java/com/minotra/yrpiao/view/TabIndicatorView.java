/*
 * A horizontal row of tab titles that draws a bar under the current one. setupLayout rebuilds one
 * equal-width TextView per title and reapplies the current index. setCurrentTab recolours the
 * titles and invalidates so dispatchDraw moves the bar. A tap goes through onClick, which selects
 * the tab and then tells the listener.
 */
package com.minotra.yrpiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of equal tab titles with a bar under the current one. Tapping a tab selects it and tells
 * the listener; setCurrentTab only moves the selection.
 */
public class TabIndicatorView extends LinearLayout implements View.OnClickListener {

    public interface OnIndicateChangeListener {
        void onTabChanged(int position);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#d3321b");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final Paint paint = new Paint();
    /**
     * Bar thickness in pixels, 2 dp truncated, e.g. 4 px at density 2.
     */
    private final int barHeight;
    /**
     * Index of the selected tab; it survives setupLayout, so rebuilding the tabs keeps the same
     * position selected.
     */
    private int current;
    private OnIndicateChangeListener listener;

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(SELECTED_COLOR);
        barHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setupLayout(List<String> tabs) {
        removeAllViews();
        // Width 0 with weight 1 gives every tab an equal share of the width; the tag stores the
        // index that onClick reads back.
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(current);
    }

    /**
     * The position is not range-checked; an index with no tab leaves every title in NORMAL_COLOR,
     * and dispatchDraw then draws no bar.
     */
    public void setCurrentTab(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    public void setOnIndicateChangeListener(OnIndicateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set in setupLayout.
        int position = (Integer) v.getTag();
        setCurrentTab(position);
        // The listener is optional and only hears taps; setCurrentTab alone never calls it.
        if (listener != null) {
            listener.onTabChanged(position);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bar is drawn after the children, so it sits over them along the bottom barHeight
        // pixels, spanning the selected tab from its left to its right edge.
        super.dispatchDraw(canvas);
        View tab = getChildAt(current);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - barHeight, tab.getRight(), getHeight(), paint);
        }
    }
}
