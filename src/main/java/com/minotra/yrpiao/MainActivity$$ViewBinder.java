/*
 * Binds MainActivity's pager, radio group and five radio buttons by looking each one up by id in
 * the source and casting it to the field's type, and clears the same fields on unbind. Call bind
 * before the activity reads these fields; unbind reverses every assignment that bind makes.
 */
package com.minotra.yrpiao;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A single local is reused for each lookup, because each view is stored in its field right
        // after it is cast.
        View view;
        // The quoted text names the target field in the error ButterKnife raises when the id is
        // missing or the view has a different type.
        view = (View) finder.findRequiredView(source, R.id.content_pager, "field 'contentPager'");
        target.contentPager = (ViewPager) finder.castView(view, R.id.content_pager, "field 'contentPager'");

        view = (View) finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
        target.radioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field 'radioGroup'");

        view = (View) finder.findRequiredView(source, R.id.home_radio, "field 'homeRadio'");
        target.homeRadio = (RadioButton) finder.castView(view, R.id.home_radio, "field 'homeRadio'");

        view = (View) finder.findRequiredView(source, R.id.concert_radio, "field 'concertRadio'");
        target.concertRadio = (RadioButton) finder.castView(view, R.id.concert_radio, "field 'concertRadio'");

        view = (View) finder.findRequiredView(source, R.id.mall_radio, "field 'mallRadio'");
        target.mallRadio = (RadioButton) finder.castView(view, R.id.mall_radio, "field 'mallRadio'");

        view = (View) finder.findRequiredView(source, R.id.wood_radio, "field 'woodRadio'");
        target.woodRadio = (RadioButton) finder.castView(view, R.id.wood_radio, "field 'woodRadio'");

        view = (View) finder.findRequiredView(source, R.id.user_radio, "field 'userRadio'");
        target.userRadio = (RadioButton) finder.castView(view, R.id.user_radio, "field 'userRadio'");
    }

    @Override
    public void unbind(T target) {
        // Each field that bind sets is nulled here, so the activity keeps no view references after
        // unbinding; when a field is added, change both methods together.
        target.contentPager = null;
        target.radioGroup = null;
        target.homeRadio = null;
        target.concertRadio = null;
        target.mallRadio = null;
        target.woodRadio = null;
        target.userRadio = null;
    }
}
