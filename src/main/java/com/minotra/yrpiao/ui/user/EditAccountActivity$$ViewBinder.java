/*
 * Binds eight views of the account editing screen into an EditAccountActivity: headTitle,
 * headConfirm, the nickname and identity inputs, their ll rows, llSex and sexSpinner. Each is
 * looked up by id as a required view and cast to the field's declared type, so a missing id or a
 * type mismatch fails at bind time. unbind nulls all eight fields.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class EditAccountActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.user.EditAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each string argument only labels the field in the failure message.
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.head_confirm, "field 'headConfirm'");
    target.headConfirm = finder.castView(view, R.id.head_confirm, "field 'headConfirm'");
    view = finder.findRequiredView(source, R.id.personal_edit_nickname, "field 'personalEditNickname'");
    target.personalEditNickname = finder.castView(view, R.id.personal_edit_nickname, "field 'personalEditNickname'");
    view = finder.findRequiredView(source, R.id.ll_nickname, "field 'llNickname'");
    target.llNickname = finder.castView(view, R.id.ll_nickname, "field 'llNickname'");
    view = finder.findRequiredView(source, R.id.identity_edit, "field 'identityEdit'");
    target.identityEdit = finder.castView(view, R.id.identity_edit, "field 'identityEdit'");
    view = finder.findRequiredView(source, R.id.ll_identity, "field 'llIdentity'");
    target.llIdentity = finder.castView(view, R.id.ll_identity, "field 'llIdentity'");
    view = finder.findRequiredView(source, R.id.ll_sex, "field 'llSex'");
    target.llSex = finder.castView(view, R.id.ll_sex, "field 'llSex'");
    // Unlike the other ids, sexSpinner has no underscore, so the layout must declare exactly that
    // id.
    view = finder.findRequiredView(source, R.id.sexSpinner, "field 'sexSpinner'");
    target.sexSpinner = finder.castView(view, R.id.sexSpinner, "field 'sexSpinner'");
  }

  @Override
  public void unbind(T target) {
    target.headTitle = null;
    target.headConfirm = null;
    target.personalEditNickname = null;
    target.llNickname = null;
    target.identityEdit = null;
    target.llIdentity = null;
    target.llSex = null;
    target.sexSpinner = null;
  }
}
