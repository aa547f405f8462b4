/*
 * Binds the title and list views of UserProblemActivity by id from the given source, failing if
 * either is missing, and clears both fields on unbind.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class UserProblemActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.user.UserProblemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
  }

  /**
   * Nulling the fields releases the activity's hold on the views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.headTitle = null;
    target.contentList = null;
  }
}
