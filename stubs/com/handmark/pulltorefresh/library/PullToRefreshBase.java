// Stand-in for PullToRefresh's PullToRefreshBase: a vertical container with a label above and below the
// wrapped view; a pull past its top (or bottom) edge, or setRefreshing(), refreshes until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final TextView footer;
    private final T refreshableView;
    private Mode mode = Mode.BOTH;
    private Mode currentMode = Mode.PULL_FROM_START;
    private Mode pulling;
    private boolean refreshing;
    private float downY;
    private OnRefreshListener<T> listener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = label(context);
        footer = label(context);
        refreshableView = createRefreshableView(context);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        // One fixed text for every state, unlike the library's layouts, which switch pull, release
        // and refreshing labels beside an image.
        label.setText("Loading…");
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, 24, 0, 24);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing() {
        if (!refreshing) refresh(Mode.PULL_FROM_START);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        // The last-updated label replaces the main text here, where the library shows it as a
        // separate sub-label.
        return label -> {
            if (includeStart) header.setText(label);
            if (includeEnd) footer.setText(label);
        };
    }

    private void refresh(Mode from) {
        refreshing = true;
        currentMode = from;
        (from == Mode.PULL_FROM_START ? header : footer).setVisibility(VISIBLE);
        if (listener != null) listener.onRefresh(this);
    }

    private boolean allows(Mode from) {
        return mode == from || mode == Mode.BOTH;
    }

    private void track(MotionEvent event) {
        float dy = event.getY() - downY;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling != null || refreshing) break;
                if (dy > slop && allows(Mode.PULL_FROM_START) && !refreshableView.canScrollVertically(-1)) {
                    pulling = Mode.PULL_FROM_START;
                } else if (dy < -slop && allows(Mode.PULL_FROM_END) && !refreshableView.canScrollVertically(1)) {
                    pulling = Mode.PULL_FROM_END;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release past three touch slops (over 24 px at a slop of 8) refreshes and the
                // view never follows the finger; the library drags the view and needs a pull past
                // the header's height.
                if (pulling != null && Math.abs(dy) > 3 * slop) refresh(pulling);
            case MotionEvent.ACTION_CANCEL:
                pulling = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return mode != Mode.DISABLED;
    }
}
