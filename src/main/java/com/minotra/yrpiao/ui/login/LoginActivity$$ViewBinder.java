/*
 * Binds seven LoginActivity view fields to their layout views by id and clears them on unbind. Two
 * field names differ from their ids: phoneEdit takes phone_input and pwdEdit takes pass_input. The
 * description strings name the field, so renaming a field or an id must keep the pairs in step.
 */
package com.minotra.yrpiao.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class LoginActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so a layout lacking any of these ids fails at bind time instead of
    // leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.phone_input, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.phone_input, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.pass_input, "field 'pwdEdit'");
    target.pwdEdit = finder.castView(view, R.id.pass_input, "field 'pwdEdit'");
    view = finder.findRequiredView(source, R.id.forget_pass_txt, "field 'forgetPassTxt'");
    target.forgetPassTxt = finder.castView(view, R.id.forget_pass_txt, "field 'forgetPassTxt'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.register_txt, "field 'registerTxt'");
    target.registerTxt = finder.castView(view, R.id.register_txt, "field 'registerTxt'");
    view = finder.findRequiredView(source, R.id.login_weixin, "field 'loginWeixin'");
    target.loginWeixin = finder.castView(view, R.id.login_weixin, "field 'loginWeixin'");
    view = finder.findRequiredView(source, R.id.login_weibo, "field 'loginWeibo'");
    target.loginWeibo = finder.castView(view, R.id.login_weibo, "field 'loginWeibo'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, dropping the references to the views.
    target.phoneEdit = null;
    target.pwdEdit = null;
    target.forgetPassTxt = null;
    target.loginBtn = null;
    target.registerTxt = null;
    target.loginWeixin = null;
    target.loginWeibo = null;
  }
}
