/*
 * Connects the funding-ticket order screen's views to the fields of a FundingTicketOrderActivity,
 * and later clears them. bind finds each view by resource id in the given source, casts it to the
 * field's widget type and stores it on the target. unbind sets the same nineteen fields back to
 * null. bind can only succeed once the layout holding these ids exists. After unbind the fields
 * are null, so the activity must not touch them again.
 */
package com.minotra.yrpiao.ui.common;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.view.ListViewForScrollView;

/**
 * The type bound lets one binder serve FundingTicketOrderActivity or any subclass, because it only
 * writes fields declared on that activity.
 */
public class FundingTicketOrderActivity$$ViewBinder<T extends FundingTicketOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each find-then-cast pair stands alone, so pairs
    // can be added, removed or reordered independently.
    View view;
    // findRequiredView fails with an exception carrying the quoted description if the id is absent
    // from the source, so every view here must exist in the layout. castView likewise fails,
    // naming the field, when the view is not of the declared type.
    view = finder.findRequiredView(source, R.id.good_pic, "field 'goodPic'");
    target.goodPic = (ImageView) finder.castView(view, R.id.good_pic, "field 'goodPic'");
    view = finder.findRequiredView(source, R.id.good_name, "field 'goodName'");
    target.goodName = (TextView) finder.castView(view, R.id.good_name, "field 'goodName'");
    view = finder.findRequiredView(source, R.id.good_support, "field 'goodSupport'");
    target.goodSupport = (TextView) finder.castView(view, R.id.good_support, "field 'goodSupport'");
    view = finder.findRequiredView(source, R.id.good_price, "field 'goodPrice'");
    target.goodPrice = (TextView) finder.castView(view, R.id.good_price, "field 'goodPrice'");
    view = finder.findRequiredView(source, R.id.good_limit, "field 'goodLimit'");
    target.goodLimit = (TextView) finder.castView(view, R.id.good_limit, "field 'goodLimit'");
    view = finder.findRequiredView(source, R.id.good_total, "field 'goodTotal'");
    target.goodTotal = (TextView) finder.castView(view, R.id.good_total, "field 'goodTotal'");
    view = finder.findRequiredView(source, R.id.good_desc, "field 'goodDesc'");
    target.goodDesc = (TextView) finder.castView(view, R.id.good_desc, "field 'goodDesc'");
    // The address list is cast to the app's ListViewForScrollView, so the layout must declare that
    // class for this id; a plain ListView would pass the lookup but fail the cast.
    view = finder.findRequiredView(source, R.id.address_list, "field 'addressList'");
    target.addressList = (ListViewForScrollView) finder.castView(view, R.id.address_list, "field 'addressList'");
    view = finder.findRequiredView(source, R.id.add_address, "field 'addAddress'");
    target.addAddress = (TextView) finder.castView(view, R.id.add_address, "field 'addAddress'");
    // userName and userId must be EditText in the layout; a plain TextView under these ids would
    // be found but rejected by castView.
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (EditText) finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'userId'");
    target.userId = (EditText) finder.castView(view, R.id.user_id, "field 'userId'");
    view = finder.findRequiredView(source, R.id.identity_info_ll, "field 'identityInfoLl'");
    target.identityInfoLl = (LinearLayout) finder.castView(view, R.id.identity_info_ll, "field 'identityInfoLl'");
    // Each payment option binds both an indicator image and its enclosing LinearLayout, one pair
    // under the ali ids and one under the weixin ids. MatchOrderActivity's binder uses these same
    // R.id constants, so renaming them affects both screens.
    view = finder.findRequiredView(source, R.id.ticket_epay_ali, "field 'ticketEpayAli'");
    target.ticketEpayAli = (ImageView) finder.castView(view, R.id.ticket_epay_ali, "field 'ticketEpayAli'");
    view = finder.findRequiredView(source, R.id.alipay_ll, "field 'alipayLl'");
    target.alipayLl = (LinearLayout) finder.castView(view, R.id.alipay_ll, "field 'alipayLl'");
    view = finder.findRequiredView(source, R.id.ticket_epay_weixin, "field 'ticketEpayWeixin'");
    target.ticketEpayWeixin = (ImageView) finder.castView(view, R.id.ticket_epay_weixin, "field 'ticketEpayWeixin'");
    view = finder.findRequiredView(source, R.id.wx_pay_ll, "field 'wxPayLl'");
    target.wxPayLl = (LinearLayout) finder.castView(view, R.id.wx_pay_ll, "field 'wxPayLl'");
    view = finder.findRequiredView(source, R.id.order_remark, "field 'orderRemark'");
    target.orderRemark = (EditText) finder.castView(view, R.id.order_remark, "field 'orderRemark'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = (TextView) finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.order_confirm, "field 'orderConfirm'");
    target.orderConfirm = (TextView) finder.castView(view, R.id.order_confirm, "field 'orderConfirm'");
  }

  /**
   * Clears exactly the fields bind assigned. A field added to bind needs a matching null here, or
   * the target keeps a reference to its view after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.goodPic = null;
    target.goodName = null;
    target.goodSupport = null;
    target.goodPrice = null;
    target.goodLimit = null;
    target.goodTotal = null;
    target.goodDesc = null;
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
  }
}
