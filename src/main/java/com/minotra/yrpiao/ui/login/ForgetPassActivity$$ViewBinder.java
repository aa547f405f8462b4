/*
 * Binds the five view fields of ForgetPassActivity to their layout views by id and clears them on
 * unbind, so the activity can read its phone, code and password inputs and reach its two actions.
 */
package com.minotra.yrpiao.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class ForgetPassActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.login.ForgetPassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each id must exist in the layout, because findRequiredView is used rather than an optional
    // lookup.
    View view;
    view = finder.findRequiredView(source, R.id.phone_input, "field 'phoneInput'");
    target.phoneInput = finder.castView(view, R.id.phone_input, "field 'phoneInput'");
    view = finder.findRequiredView(source, R.id.code_input, "field 'codeInput'");
    target.codeInput = finder.castView(view, R.id.code_input, "field 'codeInput'");
    view = finder.findRequiredView(source, R.id.code_action, "field 'codeAction'");
    target.codeAction = finder.castView(view, R.id.code_action, "field 'codeAction'");
    view = finder.findRequiredView(source, R.id.pass_input, "field 'passInput'");
    target.passInput = finder.castView(view, R.id.pass_input, "field 'passInput'");
    view = finder.findRequiredView(source, R.id.confirm_action, "field 'confirmAction'");
    target.confirmAction = finder.castView(view, R.id.confirm_action, "field 'confirmAction'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same five fields that bind set, in the same order.
    target.phoneInput = null;
    target.codeInput = null;
    target.codeAction = null;
    target.passInput = null;
    target.confirmAction = null;
  }
}
