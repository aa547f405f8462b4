/*
 * Binds the orders screen's header title view to its headTitle field, failing with that field's
 * name if the layout lacks the view, and nulls the field on unbind.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;

import com.minotra.yrpiao.R;

public class OrderActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.user.OrderActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
  }

  @Override public void unbind(T target) {
    target.headTitle = null;
  }
}
