/*
 * Binds the order screen's tab indicator and view pager into an AllOrderActivity, looking up each
 * as a required view and casting it to its field type, and nulls both fields again in unbind.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class AllOrderActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.user.AllOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_tab, "field 'orderTab'");
    target.orderTab = finder.castView(view, R.id.order_tab, "field 'orderTab'");
    view = finder.findRequiredView(source, R.id.order_page, "field 'orderPage'");
    target.orderPage = finder.castView(view, R.id.order_page, "field 'orderPage'");
  }

  @Override
  public void unbind(T target) {
    target.orderTab = null;
    target.orderPage = null;
  }
}
