/*
 * Connects the match ticket order screen's views to the fields of a MatchOrderActivity, and later
 * clears them. bind looks up twenty views by resource id in the given source, casts each to its
 * field's widget type and stores it on the target. unbind nulls the same twenty fields. A missing
 * id or a wrong widget type makes bind fail with an exception naming the field. After unbind the
 * activity must not use these fields.
 */
package com.minotra.yrpiao.ui.common;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

/**
 * The type bound lets this binder serve MatchOrderActivity or a subclass, writing only fields
 * declared on that activity.
 */
public class MatchOrderActivity$$ViewBinder<T extends MatchOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first requires the id to exist in the source and then requires the found view to
    // match the field's type. The description string is what appears in the exception when either
    // check fails.
    view = finder.findRequiredView(source, R.id.ticket_pic, "field 'ticketPic'");
    target.ticketPic = (ImageView) finder.castView(view, R.id.ticket_pic, "field 'ticketPic'");
    view = finder.findRequiredView(source, R.id.ticket_name, "field 'ticketName'");
    target.ticketName = (TextView) finder.castView(view, R.id.ticket_name, "field 'ticketName'");
    view = finder.findRequiredView(source, R.id.ticket_seat, "field 'ticketSeat'");
    target.ticketSeat = (TextView) finder.castView(view, R.id.ticket_seat, "field 'ticketSeat'");
    view = finder.findRequiredView(source, R.id.ticket_time, "field 'ticketTime'");
    target.ticketTime = (TextView) finder.castView(view, R.id.ticket_time, "field 'ticketTime'");
    view = finder.findRequiredView(source, R.id.ticket_place, "field 'ticketPlace'");
    target.ticketPlace = (TextView) finder.castView(view, R.id.ticket_place, "field 'ticketPlace'");
    // ticketPrice and ticketPriceText are separate TextViews under separate ids, so the layout
    // needs both; dropping either one fails bind.
    view = finder.findRequiredView(source, R.id.ticket_price, "field 'ticketPrice'");
    target.ticketPrice = (TextView) finder.castView(view, R.id.ticket_price, "field 'ticketPrice'");
    view = finder.findRequiredView(source, R.id.ticket_price_text, "field 'ticketPriceText'");
    target.ticketPriceText = (TextView) finder.castView(view, R.id.ticket_price_text, "field 'ticketPriceText'");
    // ticketStatus is cast to ImageView, unlike its TextView neighbours, so the layout element
    // under ticket_status must be an image view.
    view = finder.findRequiredView(source, R.id.ticket_status, "field 'ticketStatus'");
    target.ticketStatus = (ImageView) finder.castView(view, R.id.ticket_status, "field 'ticketStatus'");
    view = finder.findRequiredView(source, R.id.ticket_stock, "field 'ticketStock'");
    target.ticketStock = (TextView) finder.castView(view, R.id.ticket_stock, "field 'ticketStock'");
    view = finder.findRequiredView(source, R.id.ticket_desc, "field 'ticketDesc'");
    target.ticketDesc = (TextView) finder.castView(view, R.id.ticket_desc, "field 'ticketDesc'");
    view = finder.findRequiredView(source, R.id.ticket_money, "field 'ticketMoney'");
    target.ticketMoney = (TextView) finder.castView(view, R.id.ticket_money, "field 'ticketMoney'");
    // These four payment ids are the same R.id constants used by FundingTicketOrderActivity's
    // binder. The layout needs both the image and its LinearLayout for each of the ali and weixin
    // options.
    view = finder.findRequiredView(source, R.id.ticket_epay_ali, "field 'ticketEpayAli'");
    target.ticketEpayAli = (ImageView) finder.castView(view, R.id.ticket_epay_ali, "field 'ticketEpayAli'");
    view = finder.findRequiredView(source, R.id.alipay_ll, "field 'alipayLl'");
    target.alipayLl = (LinearLayout) finder.castView(view, R.id.alipay_ll, "field 'alipayLl'");
    view = finder.findRequiredView(source, R.id.ticket_epay_weixin, "field 'ticketEpayWeixin'");
    target.ticketEpayWeixin = (ImageView) finder.castView(view, R.id.ticket_epay_weixin, "field 'ticketEpayWeixin'");
    view = finder.findRequiredView(source, R.id.wx_pay_ll, "field 'wxPayLl'");
    target.wxPayLl = (LinearLayout) finder.castView(view, R.id.wx_pay_ll, "field 'wxPayLl'");
    view = finder.findRequiredView(source, R.id.ticket_order_tip, "field 'ticketOrderTip'");
    target.ticketOrderTip = (TextView) finder.castView(view, R.id.ticket_order_tip, "field 'ticketOrderTip'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = (TextView) finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.order_confirm, "field 'orderConfirm'");
    target.orderConfirm = (TextView) finder.castView(view, R.id.order_confirm, "field 'orderConfirm'");
    // payLl is a LinearLayout under its own id, bound separately from the per-option containers
    // alipayLl and wxPayLl.
    view = finder.findRequiredView(source, R.id.pay_ll, "field 'payLl'");
    target.payLl = (LinearLayout) finder.castView(view, R.id.pay_ll, "field 'payLl'");
    // inviteCode must be an EditText, so the activity can read typed input from it; a TextView
    // under invite_code would be rejected by castView.
    view = finder.findRequiredView(source, R.id.invite_code, "field 'inviteCode'");
    target.inviteCode = (EditText) finder.castView(view, R.id.invite_code, "field 'inviteCode'");
  }

  /**
   * Nulls exactly the twenty fields bind assigned. Any field later added to bind needs a matching
   * null here, or its view stays referenced by the target.
   */
  @Override
  public void unbind(T target) {
    target.ticketPic = null;
    target.ticketName = null;
    target.ticketSeat = null;
    target.ticketTime = null;
    target.ticketPlace = null;
    target.ticketPrice = null;
    target.ticketPriceText = null;
    target.ticketStatus = null;
    target.ticketStock = null;
    target.ticketDesc = null;
    target.ticketMoney = null;
    target.ticketEpayAli = null;
    target.alipayLl = null;
    target.ticketEpayWeixin = null;
    target.wxPayLl = null;
    target.ticketOrderTip = null;
    target.orderMoney = null;
    target.orderConfirm = null;
    target.payLl = null;
    target.inviteCode = null;
  }
}
