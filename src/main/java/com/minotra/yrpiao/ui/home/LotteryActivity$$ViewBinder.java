/*
 * Binds the two views LotteryActivity uses for its list screen. bind finds each required view by
 * id in source and casts it into the target's field. unbind nulls both fields so the activity no
 * longer holds the views.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.R;

public class LotteryActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.home.LotteryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = (PullToRefreshListView) finder.castView(view, R.id.content_list, "field 'contentList'");
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = (TextView) finder.castView(view, R.id.head_title, "field 'headTitle'");
  }

  @Override public void unbind(T target) {
    target.contentList = null;
    target.headTitle = null;
  }
}
