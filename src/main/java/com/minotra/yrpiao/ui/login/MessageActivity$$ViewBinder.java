/*
 * Binds MessageActivity's one list field to the content_list view by id and nulls it again on
 * unbind.
 */
package com.minotra.yrpiao.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class MessageActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.login.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout has no content_list id, this fails when bind runs.
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
  }

  @Override
  public void unbind(T target) {
    target.contentList = null;
  }
}
