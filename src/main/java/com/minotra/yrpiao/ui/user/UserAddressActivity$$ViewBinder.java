/*
 * Binds the address list screen's "add" text view and its address list view from the inflated
 * layout into the activity's fields, and clears those fields again on unbind.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.view.ListViewForScrollView;

public class UserAddressActivity$$ViewBinder<T extends UserAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the field in its message, if the layout lacks the id, so a
   * renamed id fails at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_add, "field 'addressAdd'");
    target.addressAdd = finder.castView(view, R.id.address_add, "field 'addressAdd'");
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
  }

  /**
   * Nulling both fields drops the activity's references to views of a layout it no longer shows.
   */
  @Override public void unbind(T target) {
    target.addressAdd = null;
    target.contentList = null;
  }
}
