/*
 * Binds the four views of the address form into an AddressAddActivity and clears them again. bind
 * looks up each id in the source and casts the view to the field's type; findRequiredView fails at
 * once if an id is missing. unbind nulls the same four fields so the activity stops holding the
 * views.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class AddressAddActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.user.AddressAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each id only names the field in the error raised when the view is
    // absent or of the wrong type.
    view = finder.findRequiredView(source, R.id.address_name, "field 'addressName'");
    target.addressName = finder.castView(view, R.id.address_name, "field 'addressName'");
    view = finder.findRequiredView(source, R.id.address_phone, "field 'addressPhone'");
    target.addressPhone = finder.castView(view, R.id.address_phone, "field 'addressPhone'");
    view = finder.findRequiredView(source, R.id.address_detail, "field 'addressDetail'");
    target.addressDetail = finder.castView(view, R.id.address_detail, "field 'addressDetail'");
    view = finder.findRequiredView(source, R.id.address_save, "field 'addressSave'");
    target.addressSave = finder.castView(view, R.id.address_save, "field 'addressSave'");
  }

  @Override
  public void unbind(T target) {
    target.addressName = null;
    target.addressPhone = null;
    target.addressDetail = null;
    target.addressSave = null;
  }
}
