/*
 * Binds 28 views of the order ticket detail layout to the matching fields of an
 * OrderTicketDetailActivity, and clears them again. bind looks up each id in the source through
 * ButterKnife's Finder, casts the view to the field's declared type and stores it on the target.
 * unbind sets every one of those same fields back to null. The two methods must name the same
 * fields, so a view added to both the layout and the activity needs a pair of lines in bind and
 * one line in unbind.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

/**
 * T lets the binder serve the activity or a subclass of it; the fields it writes have no access
 * modifier, so this class has to sit in the activity's package to reach them.
 */
public class OrderTicketDetailActivity$$ViewBinder<T extends OrderTicketDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, and finder decides how that search is done.
   * Every lookup is required, so a layout missing any of these ids fails inside bind rather than
   * leaving a field null. The quoted text names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // view is a scratch variable reused by every pair of lines: the first line finds the view by
    // id, the second casts it to the type of the field it is stored in, such as TextView for
    // tradeNo or ImageView for ticketPic.
    view = finder.findRequiredView(source, R.id.trade_no, "field 'tradeNo'");
    target.tradeNo = finder.castView(view, R.id.trade_no, "field 'tradeNo'");
    view = finder.findRequiredView(source, R.id.ticket_pic, "field 'ticketPic'");
    target.ticketPic = finder.castView(view, R.id.ticket_pic, "field 'ticketPic'");
    view = finder.findRequiredView(source, R.id.ticket_name, "field 'ticketName'");
    target.ticketName = finder.castView(view, R.id.ticket_name, "field 'ticketName'");
    view = finder.findRequiredView(source, R.id.ticket_time, "field 'ticketTime'");
    target.ticketTime = finder.castView(view, R.id.ticket_time, "field 'ticketTime'");
    view = finder.findRequiredView(source, R.id.ticket_place, "field 'ticketPlace'");
    target.ticketPlace = finder.castView(view, R.id.ticket_place, "field 'ticketPlace'");
    view = finder.findRequiredView(source, R.id.ticket_price, "field 'ticketPrice'");
    target.ticketPrice = finder.castView(view, R.id.ticket_price, "field 'ticketPrice'");
    view = finder.findRequiredView(source, R.id.ticket_price_text, "field 'ticketPriceText'");
    target.ticketPriceText = finder.castView(view, R.id.ticket_price_text, "field 'ticketPriceText'");
    view = finder.findRequiredView(source, R.id.ticket_status, "field 'ticketStatus'");
    target.ticketStatus = finder.castView(view, R.id.ticket_status, "field 'ticketStatus'");
    view = finder.findRequiredView(source, R.id.ticket_stock, "field 'ticketStock'");
    target.ticketStock = finder.castView(view, R.id.ticket_stock, "field 'ticketStock'");
    view = finder.findRequiredView(source, R.id.ticket_count, "field 'ticketCount'");
    target.ticketCount = finder.castView(view, R.id.ticket_count, "field 'ticketCount'");
    view = finder.findRequiredView(source, R.id.ticket_desc, "field 'ticketDesc'");
    target.ticketDesc = finder.castView(view, R.id.ticket_desc, "field 'ticketDesc'");
    view = finder.findRequiredView(source, R.id.ticket_cost, "field 'ticketCost'");
    target.ticketCost = finder.castView(view, R.id.ticket_cost, "field 'ticketCost'");
    view = finder.findRequiredView(source, R.id.order_info_name, "field 'orderInfoName'");
    target.orderInfoName = finder.castView(view, R.id.order_info_name, "field 'orderInfoName'");
    view = finder.findRequiredView(source, R.id.order_info_tel, "field 'orderInfoTel'");
    target.orderInfoTel = finder.castView(view, R.id.order_info_tel, "field 'orderInfoTel'");
    view = finder.findRequiredView(source, R.id.order_info_address, "field 'orderInfoAddress'");
    target.orderInfoAddress = finder.castView(view, R.id.order_info_address, "field 'orderInfoAddress'");
    view = finder.findRequiredView(source, R.id.order_detail_confirm, "field 'orderDetailConfirm'");
    target.orderDetailConfirm = finder.castView(view, R.id.order_detail_confirm, "field 'orderDetailConfirm'");
    view = finder.findRequiredView(source, R.id.order_detail_express_num, "field 'orderDetailExpressNum'");
    target.orderDetailExpressNum = finder.castView(view, R.id.order_detail_express_num, "field 'orderDetailExpressNum'");
    view = finder.findRequiredView(source, R.id.order_detail_express, "field 'orderDetailExpress'");
    target.orderDetailExpress = finder.castView(view, R.id.order_detail_express, "field 'orderDetailExpress'");
    view = finder.findRequiredView(source, R.id.order_detail_pay, "field 'orderDetailPay'");
    target.orderDetailPay = finder.castView(view, R.id.order_detail_pay, "field 'orderDetailPay'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_type, "field 'orderDetailPayType'");
    target.orderDetailPayType = finder.castView(view, R.id.order_detail_pay_type, "field 'orderDetailPayType'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_no, "field 'orderDetailPayNo'");
    target.orderDetailPayNo = finder.castView(view, R.id.order_detail_pay_no, "field 'orderDetailPayNo'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_create, "field 'orderDetailPayCreate'");
    target.orderDetailPayCreate = finder.castView(view, R.id.order_detail_pay_create, "field 'orderDetailPayCreate'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_time, "field 'orderDetailPayTime'");
    target.orderDetailPayTime = finder.castView(view, R.id.order_detail_pay_time, "field 'orderDetailPayTime'");
    // The two LinearLayout fields are containers whose visibility the activity switches, so they
    // are bound as layouts rather than as text or image views.
    view = finder.findRequiredView(source, R.id.order_detail_pay_layout, "field 'orderDetailPayLayout'");
    target.orderDetailPayLayout = finder.castView(view, R.id.order_detail_pay_layout, "field 'orderDetailPayLayout'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_cancel, "field 'orderDetailPayCancel'");
    target.orderDetailPayCancel = finder.castView(view, R.id.order_detail_pay_cancel, "field 'orderDetailPayCancel'");
    view = finder.findRequiredView(source, R.id.order_rest_time, "field 'orderRestTime'");
    target.orderRestTime = finder.castView(view, R.id.order_rest_time, "field 'orderRestTime'");
    view = finder.findRequiredView(source, R.id.order_wait_pay, "field 'orderWaitPay'");
    target.orderWaitPay = finder.castView(view, R.id.order_wait_pay, "field 'orderWaitPay'");
    // Last required view; if any lookup above fails, bind stops there and the fields after it stay
    // unassigned.
    view = finder.findRequiredView(source, R.id.order_detail_express_ll, "field 'orderDetailExpressLl'");
    target.orderDetailExpressLl = finder.castView(view, R.id.order_detail_express_ll, "field 'orderDetailExpressLl'");
  }

  /**
   * Drops the target's view references. After this runs, every bound field is null, which is why
   * the activity's countdown callbacks check orderRestTime and orderWaitPay for null before using
   * them.
   */
  @Override public void unbind(T target) {
    // Fields are cleared in the same order bind assigned them, so a line missing here is easy to
    // find by comparing the two lists.
    target.tradeNo = null;
    target.ticketPic = null;
    target.ticketName = null;
    target.ticketTime = null;
    target.ticketPlace = null;
    target.ticketPrice = null;
    target.ticketPriceText = null;
    target.ticketStatus = null;
    target.ticketStock = null;
    target.ticketCount = null;
    target.ticketDesc = null;
    target.ticketCost = null;
    target.orderInfoName = null;
    target.orderInfoTel = null;
    target.orderInfoAddress = null;
    target.orderDetailConfirm = null;
    target.orderDetailExpressNum = null;
    target.orderDetailExpress = null;
    target.orderDetailPay = null;
    target.orderDetailPayType = null;
    target.orderDetailPayNo = null;
    target.orderDetailPayCreate = null;
    target.orderDetailPayTime = null;
    target.orderDetailPayLayout = null;
    target.orderDetailPayCancel = null;
    target.orderRestTime = null;
    target.orderWaitPay = null;
    target.orderDetailExpressLl = null;
  }
}
