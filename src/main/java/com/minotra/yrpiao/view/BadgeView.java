/*
 * A TextView badge that sits over the top-end corner of another view. setTargetView wraps the
 * target in a new FrameLayout placed in the target's old slot. The badge's FrameLayout params pin
 * it to the top end of that frame. Text changes from any setText path, including setBadgeCount,
 * toggle visibility, so the badge is GONE whenever its text is empty.
 */
package com.minotra.yrpiao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count shown over the top end of a target view; hidden while its text is empty or the
 * count is 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // 4 dp of horizontal padding in pixels, truncated, e.g. 8 px at density 2; there is no
        // vertical padding.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Puts the target and this badge together in a FrameLayout at the target's place.
     */
    public void setTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent is left alone and the badge is not attached anywhere.
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(target);
        // The target's params are captured before removal and given to the container, so the
        // container takes the target's size and position in the parent.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target so it draws above it; its own params place it at the top end.
        container.addView(this);
        parent.addView(container, index, params);
    }

    public void setBackground(int dipRadius, int badgeColor) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is given in dp and scaled by density, e.g. 8 dp at density 2 gives 16 px
        // corners.
        drawable.setCornerRadius(dipRadius * getResources().getDisplayMetrics().density);
        drawable.setColor(badgeColor);
        setBackground(drawable);
    }

    public void setBadgeCount(int count) {
        // Zero or negative counts set "", which hides the badge through setText.
        setText(count > 0 ? String.valueOf(count) : "");
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The one-argument setText and setBadgeCount both end in this overload, so visibility
        // always follows the current text.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
