/*
 * Binds the list and title views of a FundingTicketActivity to its fields, and clears them again.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.R;

public class FundingTicketActivity$$ViewBinder<T extends FundingTicketActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // bind looks up each id in source and fails if the view is missing. It then casts the view to
    // the field's type, and the quoted text names the field in any error.
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = (PullToRefreshListView) finder.castView(view, R.id.content_list, "field 'contentList'");
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = (TextView) finder.castView(view, R.id.head_title, "field 'headTitle'");
  }

  @Override
  public void unbind(T target) {
    // Releases both views by nulling the fields that bind set.
    target.contentList = null;
    target.headTitle = null;
  }
}
