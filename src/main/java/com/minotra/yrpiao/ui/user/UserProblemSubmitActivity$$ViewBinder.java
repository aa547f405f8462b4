/*
 * Binds the feedback input and submit views of UserProblemSubmitActivity by id, failing if either
 * is missing, and clears both fields on unbind.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class UserProblemSubmitActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.user.UserProblemSubmitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.problem_content, "field 'problemContent'");
    target.problemContent = finder.castView(view, R.id.problem_content, "field 'problemContent'");
    view = finder.findRequiredView(source, R.id.problem_submit, "field 'problemSubmit'");
    target.problemSubmit = finder.castView(view, R.id.problem_submit, "field 'problemSubmit'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.problemContent = null;
    target.problemSubmit = null;
  }
}
