/*
 * Binds the single pull-to-refresh list of a HotTicketActivity to its contentList field, and
 * clears it again.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.R;

public class HotTicketActivity$$ViewBinder<T extends HotTicketActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the layout has no content_list view, and the cast requires that view to be a
    // PullToRefreshListView.
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = (PullToRefreshListView) finder.castView(view, R.id.content_list, "field 'contentList'");
  }

  @Override
  public void unbind(T target) {
    // Releases the view set in bind.
    target.contentList = null;
  }
}
