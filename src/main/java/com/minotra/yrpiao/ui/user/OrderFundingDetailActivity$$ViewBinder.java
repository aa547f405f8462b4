/*
 * Binds each annotated view field of OrderFundingDetailActivity to its view in the inflated
 * layout, and clears those fields again. bind looks up every id with findRequiredView, which fails
 * with the quoted field description when the id is absent. It then casts the view to the field's
 * declared type through castView. unbind sets the same 21 fields back to null. Both methods must
 * stay in step with the activity's @Bind fields: a field added there needs a lookup here and a
 * null-out in unbind.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

/**
 * The type parameter lets the same binder serve OrderFundingDetailActivity and any subclass, since
 * it only writes fields the subclass inherits.
 */
public class OrderFundingDetailActivity$$ViewBinder<T extends OrderFundingDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how source is searched. view is reused as a scratch variable, so each
   * lookup is cast into its target field before the next lookup overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument only feeds the error message, so if R.id.trade_no is missing from the
    // layout, binding stops here before any later field is set.
    view = finder.findRequiredView(source, R.id.trade_no, "field 'tradeNo'");
    target.tradeNo = finder.castView(view, R.id.trade_no, "field 'tradeNo'");
    // castView infers the target type from the assignment, so crowdFundingPic is cast to ImageView
    // here while tradeNo above was cast to TextView; a layout view of another type fails at this
    // call.
    view = finder.findRequiredView(source, R.id.crowd_funding_pic, "field 'crowdFundingPic'");
    target.crowdFundingPic = finder.castView(view, R.id.crowd_funding_pic, "field 'crowdFundingPic'");
    view = finder.findRequiredView(source, R.id.crowd_funding_name, "field 'crowdFundingName'");
    target.crowdFundingName = finder.castView(view, R.id.crowd_funding_name, "field 'crowdFundingName'");
    view = finder.findRequiredView(source, R.id.crowd_funding_huibao, "field 'crowdFundingHuibao'");
    target.crowdFundingHuibao = finder.castView(view, R.id.crowd_funding_huibao, "field 'crowdFundingHuibao'");
    view = finder.findRequiredView(source, R.id.crowd_funding_price, "field 'crowdFundingPrice'");
    target.crowdFundingPrice = finder.castView(view, R.id.crowd_funding_price, "field 'crowdFundingPrice'");
    view = finder.findRequiredView(source, R.id.order_detail_pay, "field 'orderDetailPay'");
    target.orderDetailPay = finder.castView(view, R.id.order_detail_pay, "field 'orderDetailPay'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_cancel, "field 'orderDetailPayCancel'");
    target.orderDetailPayCancel = finder.castView(view, R.id.order_detail_pay_cancel, "field 'orderDetailPayCancel'");
    view = finder.findRequiredView(source, R.id.order_detail_confirm, "field 'orderDetailConfirm'");
    target.orderDetailConfirm = finder.castView(view, R.id.order_detail_confirm, "field 'orderDetailConfirm'");
    view = finder.findRequiredView(source, R.id.order_detail_express, "field 'orderDetailExpress'");
    target.orderDetailExpress = finder.castView(view, R.id.order_detail_express, "field 'orderDetailExpress'");
    view = finder.findRequiredView(source, R.id.order_detail_express_num, "field 'orderDetailExpressNum'");
    target.orderDetailExpressNum = finder.castView(view, R.id.order_detail_express_num, "field 'orderDetailExpressNum'");
    view = finder.findRequiredView(source, R.id.order_info_name, "field 'orderInfoName'");
    target.orderInfoName = finder.castView(view, R.id.order_info_name, "field 'orderInfoName'");
    view = finder.findRequiredView(source, R.id.order_info_tel, "field 'orderInfoTel'");
    target.orderInfoTel = finder.castView(view, R.id.order_info_tel, "field 'orderInfoTel'");
    view = finder.findRequiredView(source, R.id.order_info_address, "field 'orderInfoAddress'");
    target.orderInfoAddress = finder.castView(view, R.id.order_info_address, "field 'orderInfoAddress'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_type, "field 'orderDetailPayType'");
    target.orderDetailPayType = finder.castView(view, R.id.order_detail_pay_type, "field 'orderDetailPayType'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_no, "field 'orderDetailPayNo'");
    target.orderDetailPayNo = finder.castView(view, R.id.order_detail_pay_no, "field 'orderDetailPayNo'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_create, "field 'orderDetailPayCreate'");
    target.orderDetailPayCreate = finder.castView(view, R.id.order_detail_pay_create, "field 'orderDetailPayCreate'");
    view = finder.findRequiredView(source, R.id.order_detail_pay_time, "field 'orderDetailPayTime'");
    target.orderDetailPayTime = finder.castView(view, R.id.order_detail_pay_time, "field 'orderDetailPayTime'");
    // orderDetailPayLayout and orderDetailExpressLl are LinearLayout containers whose visibility
    // the activity toggles, so they must exist in the layout even when hidden.
    view = finder.findRequiredView(source, R.id.order_detail_pay_layout, "field 'orderDetailPayLayout'");
    target.orderDetailPayLayout = finder.castView(view, R.id.order_detail_pay_layout, "field 'orderDetailPayLayout'");
    view = finder.findRequiredView(source, R.id.order_rest_time, "field 'orderRestTime'");
    target.orderRestTime = finder.castView(view, R.id.order_rest_time, "field 'orderRestTime'");
    view = finder.findRequiredView(source, R.id.order_wait_pay, "field 'orderWaitPay'");
    target.orderWaitPay = finder.castView(view, R.id.order_wait_pay, "field 'orderWaitPay'");
    view = finder.findRequiredView(source, R.id.order_detail_express_ll, "field 'orderDetailExpressLl'");
    target.orderDetailExpressLl = finder.castView(view, R.id.order_detail_express_ll, "field 'orderDetailExpressLl'");
  }

  /**
   * Nulling every reference drops the activity's hold on the views, and any activity code run
   * afterwards sees null fields; the countdown callbacks null-check orderRestTime and orderWaitPay
   * for this reason.
   */
  @Override public void unbind(T target) {
    target.tradeNo = null;
    target.crowdFundingPic = null;
    target.crowdFundingName = null;
    target.crowdFundingHuibao = null;
    target.crowdFundingPrice = null;
    target.orderDetailPay = null;
    target.orderDetailPayCancel = null;
    target.orderDetailConfirm = null;
    target.orderDetailExpress = null;
    target.orderDetailExpressNum = null;
    target.orderInfoName = null;
    target.orderInfoTel = null;
    target.orderInfoAddress = null;
    target.orderDetailPayType = null;
    target.orderDetailPayNo = null;
    target.orderDetailPayCreate = null;
    target.orderDetailPayTime = null;
    target.orderDetailPayLayout = null;
    target.orderRestTime = null;
    target.orderWaitPay = null;
    target.orderDetailExpressLl = null;
  }
}
