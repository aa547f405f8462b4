/*
 * Binds FreeTicketActivity's pull-to-refresh list and title views with ButterKnife. It finds each
 * view by id in the source and assigns it to the activity's field, so bind must run before the
 * activity uses those fields; unbind clears both fields again.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.R;

public class FreeTicketActivity$$ViewBinder<T extends FreeTicketActivity> implements ButterKnife.ViewBinder<T> {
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
