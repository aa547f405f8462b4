/*
 * Connects the six widget fields of the password-change screen to views in the inflated layout,
 * and later releases them. bind looks up each id with findRequiredView, where the quoted text
 * names the field in the error ButterKnife raises if the id is absent. castView then assigns the
 * view to the field's declared type. unbind sets the same six fields back to null so the activity
 * stops holding its views.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;

import com.minotra.yrpiao.R;

public class ModifyPwdActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.user.ModifyPwdActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modify_phone, "field 'modifyPhone'");
    target.modifyPhone = finder.castView(view, R.id.modify_phone, "field 'modifyPhone'");
    view = finder.findRequiredView(source, R.id.code_input, "field 'codeInput'");
    target.codeInput = finder.castView(view, R.id.code_input, "field 'codeInput'");
    view = finder.findRequiredView(source, R.id.code_action, "field 'codeAction'");
    target.codeAction = finder.castView(view, R.id.code_action, "field 'codeAction'");
    view = finder.findRequiredView(source, R.id.new_pass, "field 'newPass'");
    target.newPass = finder.castView(view, R.id.new_pass, "field 'newPass'");
    view = finder.findRequiredView(source, R.id.btn_modify_pwd, "field 'btnModifyPwd'");
    target.btnModifyPwd = finder.castView(view, R.id.btn_modify_pwd, "field 'btnModifyPwd'");
    view = finder.findRequiredView(source, R.id.activity_modify_pwd, "field 'activityModifyPwd'");
    target.activityModifyPwd = finder.castView(view, R.id.activity_modify_pwd, "field 'activityModifyPwd'");
  }

  /**
   * Must clear every field that bind assigns, so a field added above needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.modifyPhone = null;
    target.codeInput = null;
    target.codeAction = null;
    target.newPass = null;
    target.btnModifyPwd = null;
    target.activityModifyPwd = null;
  }
}
