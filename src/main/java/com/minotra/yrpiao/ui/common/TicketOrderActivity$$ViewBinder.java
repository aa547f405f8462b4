/*
 * Attaches each of TicketOrderActivity's twenty-six view fields to the view with the matching id,
 * and detaches them on unbind. bind runs a find-then-cast step for each field, so the field's
 * declared type decides what castView returns. A view missing from the layout stops binding with
 * an error that names the field. Several ids, such as address_list, order_remark and
 * order_confirm, are the same ones that ProductOrderActivity's binder uses.
 */
package com.minotra.yrpiao.ui.common;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class TicketOrderActivity$$ViewBinder<T extends TicketOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are bound one at a time in this order. If a required view is missing, the fields after
   * it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This group of lines covers the ticket's picture, name, seat, time, place, reservation text,
    // prices, status, stock, quantity, description and amount.
    view = finder.findRequiredView(source, R.id.ticket_pic, "field 'ticketPic'");
    target.ticketPic = finder.castView(view, R.id.ticket_pic, "field 'ticketPic'");
    view = finder.findRequiredView(source, R.id.ticket_name, "field 'ticketName'");
    target.ticketName = finder.castView(view, R.id.ticket_name, "field 'ticketName'");
    view = finder.findRequiredView(source, R.id.ticket_seat, "field 'ticketSeat'");
    target.ticketSeat = finder.castView(view, R.id.ticket_seat, "field 'ticketSeat'");
    view = finder.findRequiredView(source, R.id.ticket_time, "field 'ticketTime'");
    target.ticketTime = finder.castView(view, R.id.ticket_time, "field 'ticketTime'");
    view = finder.findRequiredView(source, R.id.ticket_place, "field 'ticketPlace'");
    target.ticketPlace = finder.castView(view, R.id.ticket_place, "field 'ticketPlace'");
    view = finder.findRequiredView(source, R.id.ticket_reserve_text, "field 'ticketReserveText'");
    target.ticketReserveText = finder.castView(view, R.id.ticket_reserve_text, "field 'ticketReserveText'");
    view = finder.findRequiredView(source, R.id.ticket_price, "field 'ticketPrice'");
    target.ticketPrice = finder.castView(view, R.id.ticket_price, "field 'ticketPrice'");
    view = finder.findRequiredView(source, R.id.ticket_price_text, "field 'ticketPriceText'");
    target.ticketPriceText = finder.castView(view, R.id.ticket_price_text, "field 'ticketPriceText'");
    view = finder.findRequiredView(source, R.id.ticket_status, "field 'ticketStatus'");
    target.ticketStatus = finder.castView(view, R.id.ticket_status, "field 'ticketStatus'");
    view = finder.findRequiredView(source, R.id.ticket_stock, "field 'ticketStock'");
    target.ticketStock = finder.castView(view, R.id.ticket_stock, "field 'ticketStock'");
    view = finder.findRequiredView(source, R.id.ticket_num, "field 'ticketNum'");
    target.ticketNum = finder.castView(view, R.id.ticket_num, "field 'ticketNum'");
    view = finder.findRequiredView(source, R.id.ticket_desc, "field 'ticketDesc'");
    target.ticketDesc = finder.castView(view, R.id.ticket_desc, "field 'ticketDesc'");
    view = finder.findRequiredView(source, R.id.ticket_money, "field 'ticketMoney'");
    target.ticketMoney = finder.castView(view, R.id.ticket_money, "field 'ticketMoney'");
    // The address list, the add-address button, and the user's name, id and identity row.
    view = finder.findRequiredView(source, R.id.address_list, "field 'addressList'");
    target.addressList = finder.castView(view, R.id.address_list, "field 'addressList'");
    view = finder.findRequiredView(source, R.id.add_address, "field 'addAddress'");
    target.addAddress = finder.castView(view, R.id.add_address, "field 'addAddress'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'userId'");
    target.userId = finder.castView(view, R.id.user_id, "field 'userId'");
    view = finder.findRequiredView(source, R.id.identity_info_ll, "field 'identityInfoLl'");
    target.identityInfoLl = finder.castView(view, R.id.identity_info_ll, "field 'identityInfoLl'");
    // Each payment method has an icon that shows the selected state and a row that takes the tap,
    // first for Alipay and then for WeChat.
    view = finder.findRequiredView(source, R.id.ticket_epay_ali, "field 'ticketEpayAli'");
    target.ticketEpayAli = finder.castView(view, R.id.ticket_epay_ali, "field 'ticketEpayAli'");
    view = finder.findRequiredView(source, R.id.alipay_ll, "field 'alipayLl'");
    target.alipayLl = finder.castView(view, R.id.alipay_ll, "field 'alipayLl'");
    view = finder.findRequiredView(source, R.id.ticket_epay_weixin, "field 'ticketEpayWeixin'");
    target.ticketEpayWeixin = finder.castView(view, R.id.ticket_epay_weixin, "field 'ticketEpayWeixin'");
    view = finder.findRequiredView(source, R.id.wx_pay_ll, "field 'wxPayLl'");
    target.wxPayLl = finder.castView(view, R.id.wx_pay_ll, "field 'wxPayLl'");
    // The remark box, the order total and the confirm button, followed by the ticket order tip.
    view = finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'");
    target.orderRemark = finder.castView(view, R.id.order_remark, "field 'orderRemark'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.order_confirm, "field 'orderConfirm'");
    target.orderConfirm = finder.castView(view, R.id.order_confirm, "field 'orderConfirm'");
    view = finder.findRequiredView(source, R.id.ticket_order_tip, "field 'ticketOrderTip'");
    target.ticketOrderTip = finder.castView(view, R.id.ticket_order_tip, "field 'ticketOrderTip'");
  }

  /**
   * Nulls the same twenty-six fields that bind set, so the target holds no views afterwards. A
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ticketPic = null;
    target.ticketName = null;
    target.ticketSeat = null;
    target.ticketTime = null;
    target.ticketPlace = null;
    target.ticketReserveText = null;
    target.ticketPrice = null;
    target.ticketPriceText = null;
    target.ticketStatus = null;
    target.ticketStock = null;
    target.ticketNum = null;
    target.ticketDesc = null;
    target.ticketMoney = null;
    target.addressList = null;
    target.addAddress = null;
    target.userName = null;
    target.userId = null;
    target.identityInfoLl = null;
    target.ticketEpayAli = null;
    target.alipayLl = null;
    target.ticketEpayWeixin = null;
    target.wxPayLl = null;
    target.orderRemark = null;
    target.orderMoney = null;
    target.orderConfirm = null;
    target.ticketOrderTip = null;
  }
}
