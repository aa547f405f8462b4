/*
 * Connects MemberActivity's seven annotated view fields, from the avatar and login text to the
 * detail WebView and VIP icon, to views found by id, and clears all seven on unbind.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class MemberActivity$$ViewBinder<T extends MemberActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each id is required: a missing view, or one that cannot be cast to the field's type,
        // fails during bind with the field name in the message.
        view = finder.findRequiredView(source, R.id.user_pic, "field 'userPic'");
        target.userPic = finder.castView(view, R.id.user_pic, "field 'userPic'");
        view = finder.findRequiredView(source, R.id.user_login, "field 'userLogin'");
        target.userLogin = finder.castView(view, R.id.user_login, "field 'userLogin'");
        view = finder.findRequiredView(source, R.id.user_vip_date, "field 'userVipDate'");
        target.userVipDate = finder.castView(view, R.id.user_vip_date, "field 'userVipDate'");
        view = finder.findRequiredView(source, R.id.user_vip_charge, "field 'userVipCharge'");
        target.userVipCharge = finder.castView(view, R.id.user_vip_charge, "field 'userVipCharge'");
        view = finder.findRequiredView(source, R.id.user_normal, "field 'userNormal'");
        target.userNormal = finder.castView(view, R.id.user_normal, "field 'userNormal'");
        view = finder.findRequiredView(source, R.id.member_detail, "field 'memberDetail'");
        target.memberDetail = finder.castView(view, R.id.member_detail, "field 'memberDetail'");
        view = finder.findRequiredView(source, R.id.user_vip, "field 'userVip'");
        target.userVip = finder.castView(view, R.id.user_vip, "field 'userVip'");
    }

    @Override
    public void unbind(T target) {
        // After these assignments the activity no longer references its views and must not use the
        // fields until it is bound again.
        target.userPic = null;
        target.userLogin = null;
        target.userVipDate = null;
        target.userVipCharge = null;
        target.userNormal = null;
        target.memberDetail = null;
        target.userVip = null;
    }
}
