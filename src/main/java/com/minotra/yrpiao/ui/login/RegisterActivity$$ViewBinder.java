/*
 * Binds six RegisterActivity view fields to their layout views by id and clears them on unbind.
 * The field registerBtn takes the register_action id, unlike its name. The description strings
 * name the field, so a field or id rename must update both.
 */
package com.minotra.yrpiao.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class RegisterActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.login.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Lookups are required and cast to each field's declared type, so a missing id or a view of
    // another type fails when bind runs.
    View view;
    view = finder.findRequiredView(source, R.id.code_action, "field 'codeAction'");
    target.codeAction = finder.castView(view, R.id.code_action, "field 'codeAction'");
    view = finder.findRequiredView(source, R.id.register_action, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.register_action, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.phone_input, "field 'phoneInput'");
    target.phoneInput = finder.castView(view, R.id.phone_input, "field 'phoneInput'");
    view = finder.findRequiredView(source, R.id.code_input, "field 'codeInput'");
    target.codeInput = finder.castView(view, R.id.code_input, "field 'codeInput'");
    view = finder.findRequiredView(source, R.id.pass_input, "field 'passInput'");
    target.passInput = finder.castView(view, R.id.pass_input, "field 'passInput'");
    view = finder.findRequiredView(source, R.id.protocol_action, "field 'protocolAction'");
    target.protocolAction = finder.castView(view, R.id.protocol_action, "field 'protocolAction'");
  }

  @Override
  public void unbind(T target) {
    // Sets the same six fields to null.
    target.codeAction = null;
    target.registerBtn = null;
    target.phoneInput = null;
    target.codeInput = null;
    target.passInput = null;
    target.protocolAction = null;
  }
}
