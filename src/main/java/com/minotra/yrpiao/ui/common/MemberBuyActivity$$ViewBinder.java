/*
 * Binds the seven widgets of MemberBuyActivity's layout to its fields and clears them again. bind
 * looks up each id in source through the finder, which fails with the quoted field description if
 * a required view is missing, and casts the view to the field's type. unbind nulls the same seven
 * fields so the activity keeps no views after teardown. Ids and field names must match the @Bind
 * annotations in MemberBuyActivity.
 */
package com.minotra.yrpiao.ui.common;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class MemberBuyActivity$$ViewBinder<T extends MemberBuyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
        target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
        view = finder.findRequiredView(source, R.id.ticket_epay_ali, "field 'ticketEpayAli'");
        target.ticketEpayAli = finder.castView(view, R.id.ticket_epay_ali, "field 'ticketEpayAli'");
        view = finder.findRequiredView(source, R.id.alipay_ll, "field 'alipayLl'");
        target.alipayLl = finder.castView(view, R.id.alipay_ll, "field 'alipayLl'");
        view = finder.findRequiredView(source, R.id.ticket_epay_weixin, "field 'ticketEpayWeixin'");
        target.ticketEpayWeixin = finder.castView(view, R.id.ticket_epay_weixin, "field 'ticketEpayWeixin'");
        view = finder.findRequiredView(source, R.id.wx_pay_ll, "field 'wxPayLl'");
        target.wxPayLl = finder.castView(view, R.id.wx_pay_ll, "field 'wxPayLl'");
        view = finder.findRequiredView(source, R.id.member_money, "field 'memberMoney'");
        target.memberMoney = finder.castView(view, R.id.member_money, "field 'memberMoney'");
        view = finder.findRequiredView(source, R.id.member_order, "field 'memberOrder'");
        target.memberOrder = finder.castView(view, R.id.member_order, "field 'memberOrder'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields set in bind, in the same order.
        target.contentList = null;
        target.ticketEpayAli = null;
        target.alipayLl = null;
        target.ticketEpayWeixin = null;
        target.wxPayLl = null;
        target.memberMoney = null;
        target.memberOrder = null;
    }
}
