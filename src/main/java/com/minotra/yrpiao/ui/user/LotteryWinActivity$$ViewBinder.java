/*
 * Binds the single required content list view into a LotteryWinActivity's contentList field, cast
 * to that field's type, and nulls it again in unbind so the activity no longer holds the view.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class LotteryWinActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.user.LotteryWinActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
  }

  @Override
  public void unbind(T target) {
    target.contentList = null;
  }
}
