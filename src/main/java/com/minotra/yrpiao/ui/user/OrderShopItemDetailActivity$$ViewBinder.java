/*
 * Copies the views of the order-detail layout into the matching fields of an
 * OrderShopItemDetailActivity and clears them again. bind looks up each of 22 ids in the given
 * source with ButterKnife's Finder, casts each result to the field's declared type and assigns it
 * to the target. unbind sets the same 22 fields back to null. The ids and field names here must
 * stay in step with the @Bind fields of the activity, and bind has to run before the activity
 * reads any of those fields.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

/**
 * The bound on T lets this binder serve the activity or any subclass, since every field assigned
 * below is reached through OrderShopItemDetailActivity.
 */
public class OrderShopItemDetailActivity$$ViewBinder<T extends OrderShopItemDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in layout order. A required id missing from source makes findRequiredView
   * fail with an error naming the quoted field, so bind does not leave a field silently null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, because each found view is cast and stored
    // before the next search replaces it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.trade_no, "field 'tradeNo'");
    // castView checks the found view against the field's type. A layout that gives trade_no a
    // widget other than a TextView fails here with the field description, not later at a setText
    // call.
    target.tradeNo = (TextView) finder.castView(view, R.id.trade_no, "field 'tradeNo'");
    view = (View) finder.findRequiredView(source, R.id.product_pic, "field 'productPic'");
    target.productPic = (ImageView) finder.castView(view, R.id.product_pic, "field 'productPic'");
    view = (View) finder.findRequiredView(source, R.id.product_name, "field 'productName'");
    target.productName = (TextView) finder.castView(view, R.id.product_name, "field 'productName'");
    view = (View) finder.findRequiredView(source, R.id.product_price, "field 'productPrice'");
    target.productPrice = (TextView) finder.castView(view, R.id.product_price, "field 'productPrice'");
    view = (View) finder.findRequiredView(source, R.id.product_num, "field 'productNum'");
    target.productNum = (TextView) finder.castView(view, R.id.product_num, "field 'productNum'");
    view = (View) finder.findRequiredView(source, R.id.product_total, "field 'productTotal'");
    target.productTotal = (TextView) finder.castView(view, R.id.product_total, "field 'productTotal'");
    view = (View) finder.findRequiredView(source, R.id.order_detail_pay, "field 'orderDetailPay'");
    target.orderDetailPay = (ImageView) finder.castView(view, R.id.order_detail_pay, "field 'orderDetailPay'");
    view = (View) finder.findRequiredView(source, R.id.order_detail_pay_cancel, "field 'orderDetailPayCancel'");
    target.orderDetailPayCancel = (ImageView) finder.castView(view, R.id.order_detail_pay_cancel, "field 'orderDetailPayCancel'");
    view = (View) finder.findRequiredView(source, R.id.order_detail_confirm, "field 'orderDetailConfirm'");
    target.orderDetailConfirm = (ImageView) finder.castView(view, R.id.order_detail_confirm, "field 'orderDetailConfirm'");
    view = (View) finder.findRequiredView(source, R.id.order_detail_express, "field 'orderDetailExpress'");
    target.orderDetailExpress = (TextView) finder.castView(view, R.id.order_detail_express, "field 'orderDetailExpress'");
    view = (View) finder.findRequiredView(source, R.id.order_detail_express_num, "field 'orderDetailExpressNum'");
    target.orderDetailExpressNum = (TextView) finder.castView(view, R.id.order_detail_express_num, "field 'orderDetailExpressNum'");
    view = (View) finder.findRequiredView(source, R.id.order_info_name, "field 'orderInfoName'");
    target.orderInfoName = (TextView) finder.castView(view, R.id.order_info_name, "field 'orderInfoName'");
    view = (View) finder.findRequiredView(source, R.id.order_info_tel, "field 'orderInfoTel'");
    target.orderInfoTel = (TextView) finder.castView(view, R.id.order_info_tel, "field 'orderInfoTel'");
    view = (View) finder.findRequiredView(source, R.id.order_info_address, "field 'orderInfoAddress'");
    target.orderInfoAddress = (TextView) finder.castView(view, R.id.order_info_address, "field 'orderInfoAddress'");
    view = (View) finder.findRequiredView(source, R.id.order_detail_pay_type, "field 'orderDetailPayType'");
    target.orderDetailPayType = (TextView) finder.castView(view, R.id.order_detail_pay_type, "field 'orderDetailPayType'");
    view = (View) finder.findRequiredView(source, R.id.order_detail_pay_no, "field 'orderDetailPayNo'");
    target.orderDetailPayNo = (TextView) finder.castView(view, R.id.order_detail_pay_no, "field 'orderDetailPayNo'");
    view = (View) finder.findRequiredView(source, R.id.order_detail_pay_create, "field 'orderDetailPayCreate'");
    target.orderDetailPayCreate = (TextView) finder.castView(view, R.id.order_detail_pay_create, "field 'orderDetailPayCreate'");
    view = (View) finder.findRequiredView(source, R.id.order_detail_pay_time, "field 'orderDetailPayTime'");
    target.orderDetailPayTime = (TextView) finder.castView(view, R.id.order_detail_pay_time, "field 'orderDetailPayTime'");
    // orderDetailPayLayout and orderDetailExpressLl are the only LinearLayout fields, and the
    // activity only toggles their visibility.
    view = (View) finder.findRequiredView(source, R.id.order_detail_pay_layout, "field 'orderDetailPayLayout'");
    target.orderDetailPayLayout = (LinearLayout) finder.castView(view, R.id.order_detail_pay_layout, "field 'orderDetailPayLayout'");
    view = (View) finder.findRequiredView(source, R.id.order_rest_time, "field 'orderRestTime'");
    target.orderRestTime = (TextView) finder.castView(view, R.id.order_rest_time, "field 'orderRestTime'");
    view = (View) finder.findRequiredView(source, R.id.order_wait_pay, "field 'orderWaitPay'");
    target.orderWaitPay = (TextView) finder.castView(view, R.id.order_wait_pay, "field 'orderWaitPay'");
    view = (View) finder.findRequiredView(source, R.id.order_detail_express_ll, "field 'orderDetailExpressLl'");
    target.orderDetailExpressLl = (LinearLayout) finder.castView(view, R.id.order_detail_express_ll, "field 'orderDetailExpressLl'");
  }

  /**
   * Drops every reference bind stored, so the views can be released with the layout. After this,
   * any code that touches one of these fields sees null; the activity's countdown callbacks test
   * orderRestTime and orderWaitPay for null before use.
   */
  @Override
  public void unbind(T target) {
    target.tradeNo = null;
    target.productPic = null;
    target.productName = null;
    target.productPrice = null;
    target.productNum = null;
    target.productTotal = null;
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
