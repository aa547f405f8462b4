package com.minotra.yrpiao.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller whose scrolls all take DURATION ms, so a ViewPager pages at one pace.
 */
public class FixedSpeedScroller extends Scroller {

    private static final int DURATION = 500;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
