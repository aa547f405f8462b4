/*
 * Binds each view field of ProductOrderActivity to the view with the matching id, and clears those
 * fields again on unbind. For each field, bind finds the view by id and then casts it to the
 * field's declared type. unbind nulls every field that bind set.
 */
package com.minotra.yrpiao.ui.common;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class ProductOrderActivity$$ViewBinder<T extends ProductOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first finds the view by id in source, then casts it into the target's
   * field. The quoted field name is the description the finder uses when a required view is absent
   * or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
    view = finder.findRequiredView(source, R.id.address_list, "field 'addressList'");
    target.addressList = finder.castView(view, R.id.address_list, "field 'addressList'");
    view = finder.findRequiredView(source, R.id.add_address, "field 'addAddress'");
    target.addAddress = finder.castView(view, R.id.add_address, "field 'addAddress'");
    view = finder.findRequiredView(source, R.id.ticket_epay_ali, "field 'ticketEpayAli'");
    target.ticketEpayAli = finder.castView(view, R.id.ticket_epay_ali, "field 'ticketEpayAli'");
    view = finder.findRequiredView(source, R.id.alipay_ll, "field 'alipayLl'");
    target.alipayLl = finder.castView(view, R.id.alipay_ll, "field 'alipayLl'");
    view = finder.findRequiredView(source, R.id.ticket_epay_weixin, "field 'ticketEpayWeixin'");
    target.ticketEpayWeixin = finder.castView(view, R.id.ticket_epay_weixin, "field 'ticketEpayWeixin'");
    view = finder.findRequiredView(source, R.id.wx_pay_ll, "field 'wxPayLl'");
    target.wxPayLl = finder.castView(view, R.id.wx_pay_ll, "field 'wxPayLl'");
    view = finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'");
    target.orderRemark = finder.castView(view, R.id.order_remark, "field 'orderRemark'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.order_confirm, "field 'orderConfirm'");
    target.orderConfirm = finder.castView(view, R.id.order_confirm, "field 'orderConfirm'");
  }

  /**
   * Clears all ten fields that bind set, so the target holds no view references afterwards. A
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.contentList = null;
    target.addressList = null;
    target.addAddress = null;
    target.ticketEpayAli = null;
    target.alipayLl = null;
    target.ticketEpayWeixin = null;
    target.wxPayLl = null;
    target.orderRemark = null;
    target.orderMoney = null;
    target.orderConfirm = null;
  }
}
