/*
 * Wires the account-settings screen's views into AccountSettingActivity's fields and clears them
 * again. bind looks up each of thirteen view ids in the given source through the Finder, casts
 * each view to the field's declared type and assigns it. unbind sets the same thirteen fields back
 * to null. The two lists must change together whenever a bound field is added or removed.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

/**
 * Typed on T, so a subclass of AccountSettingActivity binds through the same code. The assignments
 * work because the target fields are package-private and this class sits in the same package.
 */
public class AccountSettingActivity$$ViewBinder<T extends AccountSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in that error. castView then converts the plain View to the field type, for
    // example TextView for nameSetting or RelativeLayout for nameSettingLl.
    view = finder.findRequiredView(source, R.id.name_setting, "field 'nameSetting'");
    target.nameSetting = finder.castView(view, R.id.name_setting, "field 'nameSetting'");
    view = finder.findRequiredView(source, R.id.name_setting_ll, "field 'nameSettingLl'");
    target.nameSettingLl = finder.castView(view, R.id.name_setting_ll, "field 'nameSettingLl'");
    view = finder.findRequiredView(source, R.id.sex_setting, "field 'sexSetting'");
    target.sexSetting = finder.castView(view, R.id.sex_setting, "field 'sexSetting'");
    view = finder.findRequiredView(source, R.id.sex_setting_ll, "field 'sexSettingLl'");
    target.sexSettingLl = finder.castView(view, R.id.sex_setting_ll, "field 'sexSettingLl'");
    view = finder.findRequiredView(source, R.id.birth_setting, "field 'birthSetting'");
    target.birthSetting = finder.castView(view, R.id.birth_setting, "field 'birthSetting'");
    view = finder.findRequiredView(source, R.id.birth_setting_ll, "field 'birthSettingLl'");
    target.birthSettingLl = finder.castView(view, R.id.birth_setting_ll, "field 'birthSettingLl'");
    view = finder.findRequiredView(source, R.id.identity_setting, "field 'identitySetting'");
    target.identitySetting = finder.castView(view, R.id.identity_setting, "field 'identitySetting'");
    view = finder.findRequiredView(source, R.id.identity_setting_ll, "field 'identitySettingLl'");
    target.identitySettingLl = finder.castView(view, R.id.identity_setting_ll, "field 'identitySettingLl'");
    view = finder.findRequiredView(source, R.id.pass_setting_ll, "field 'passSettingLl'");
    target.passSettingLl = finder.castView(view, R.id.pass_setting_ll, "field 'passSettingLl'");
    view = finder.findRequiredView(source, R.id.logout, "field 'logout'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    view = finder.findRequiredView(source, R.id.image_user, "field 'imageUser'");
    target.imageUser = finder.castView(view, R.id.image_user, "field 'imageUser'");
    view = finder.findRequiredView(source, R.id.image_edit, "field 'imageEdit'");
    target.imageEdit = finder.castView(view, R.id.image_edit, "field 'imageEdit'");
    view = finder.findRequiredView(source, R.id.phone_setting, "field 'phoneSetting'");
    target.phoneSetting = finder.castView(view, R.id.phone_setting, "field 'phoneSetting'");
  }

  /**
   * Drops every view reference taken in bind, so the target keeps no views after teardown. Nothing
   * else on the target is changed.
   */
  @Override public void unbind(T target) {
    target.nameSetting = null;
    target.nameSettingLl = null;
    target.sexSetting = null;
    target.sexSettingLl = null;
    target.birthSetting = null;
    target.birthSettingLl = null;
    target.identitySetting = null;
    target.identitySettingLl = null;
    target.passSettingLl = null;
    target.logout = null;
    target.imageUser = null;
    target.imageEdit = null;
    target.phoneSetting = null;
  }
}
