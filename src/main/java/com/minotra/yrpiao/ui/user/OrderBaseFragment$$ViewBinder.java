/*
 * Binds the list view with id content_list into the fragment's contentList field, failing if that
 * view is missing, and sets the field back to null on unbind.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.R;

public class OrderBaseFragment$$ViewBinder<T extends com.minotra.yrpiao.ui.user.OrderBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = (PullToRefreshListView) finder.castView(view, R.id.content_list, "field 'contentList'");
  }

  @Override public void unbind(T target) {
    target.contentList = null;
  }
}
