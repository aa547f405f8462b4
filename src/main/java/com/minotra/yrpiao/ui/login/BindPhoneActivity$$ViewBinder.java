/*
 * Connects BindPhoneActivity's six view fields to the views with matching ids in the inflated
 * layout, and drops those references again on unbind. bind looks up each id in source through the
 * finder and casts the view to the field's type. unbind nulls the same fields so the views can be
 * released.
 */
package com.minotra.yrpiao.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class BindPhoneActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.login.BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each looked-up view until it is cast into its field. A required
    // lookup fails at bind time if the id is absent from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.user_pic, "field 'userPic'");
    target.userPic = finder.castView(view, R.id.user_pic, "field 'userPic'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.phone_input, "field 'phoneInput'");
    target.phoneInput = finder.castView(view, R.id.phone_input, "field 'phoneInput'");
    view = finder.findRequiredView(source, R.id.code_input, "field 'codeInput'");
    target.codeInput = finder.castView(view, R.id.code_input, "field 'codeInput'");
    view = finder.findRequiredView(source, R.id.code_action, "field 'codeAction'");
    target.codeAction = finder.castView(view, R.id.code_action, "field 'codeAction'");
    view = finder.findRequiredView(source, R.id.bind_action, "field 'bindAction'");
    target.bindAction = finder.castView(view, R.id.bind_action, "field 'bindAction'");
  }

  @Override
  public void unbind(T target) {
    target.userPic = null;
    target.userName = null;
    target.phoneInput = null;
    target.codeInput = null;
    target.codeAction = null;
    target.bindAction = null;
  }
}
