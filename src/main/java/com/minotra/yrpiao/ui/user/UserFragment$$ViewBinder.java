/*
 * Connects a user-profile fragment to its inflated layout: bind looks up each of 23 views by
 * resource id in the given source, casts it to the field's widget type and stores it on the
 * fragment. unbind clears those same 23 fields so the fragment stops holding view references. The
 * fragment's fields are written directly, so they must stay non-private and their types must match
 * the widgets in the layout. bind must run before the fragment reads any of these fields, and
 * unbind after it is done with the views.
 */
package com.minotra.yrpiao.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

/**
 * The type bound on T lets the binder assign UserFragment fields directly, while ButterKnife
 * chooses this binder for that fragment class.
 */
public class UserFragment$$ViewBinder<T extends com.minotra.yrpiao.ui.user.UserFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The source is the root view or owner that the finder searches; each id is looked up under it,
   * and the quoted description goes into any error message for that field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, holding the untyped view only until castView narrows
    // it.
    View view;
    // findRequiredView fails for a missing id instead of returning null, so a layout without
    // user_pic stops binding here rather than leaving userPic null.
    view = (View) finder.findRequiredView(source, R.id.user_pic, "field 'userPic'");
    // castView checks the found view against the field's type; a layout that puts, say, a TextView
    // under user_pic fails here with the field named in the message.
    target.userPic = (ImageView) finder.castView(view, R.id.user_pic, "field 'userPic'");
    view = (View) finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.user_name, "field 'userName'");
    view = (View) finder.findRequiredView(source, R.id.user_vip, "field 'userVip'");
    target.userVip = (ImageView) finder.castView(view, R.id.user_vip, "field 'userVip'");
    view = (View) finder.findRequiredView(source, R.id.user_normal, "field 'userNormal'");
    target.userNormal = (ImageView) finder.castView(view, R.id.user_normal, "field 'userNormal'");
    view = (View) finder.findRequiredView(source, R.id.user_vip_date, "field 'userVipDate'");
    target.userVipDate = (TextView) finder.castView(view, R.id.user_vip_date, "field 'userVipDate'");
    view = (View) finder.findRequiredView(source, R.id.user_vip_charge, "field 'userVipCharge'");
    target.userVipCharge = (TextView) finder.castView(view, R.id.user_vip_charge, "field 'userVipCharge'");
    view = (View) finder.findRequiredView(source, R.id.user_vip_ll, "field 'userVipLl'");
    target.userVipLl = (LinearLayout) finder.castView(view, R.id.user_vip_ll, "field 'userVipLl'");
    view = (View) finder.findRequiredView(source, R.id.user_account_setting, "field 'userAccountSetting'");
    target.userAccountSetting = (TextView) finder.castView(view, R.id.user_account_setting, "field 'userAccountSetting'");
    view = (View) finder.findRequiredView(source, R.id.user_orders, "field 'userOrders'");
    target.userOrders = (TextView) finder.castView(view, R.id.user_orders, "field 'userOrders'");
    // From here several rows are bound as RelativeLayout containers rather than text or image
    // widgets, so the layout must use exactly that class (or a subclass) for these ids.
    view = (View) finder.findRequiredView(source, R.id.user_interest, "field 'userInterest'");
    target.userInterest = (RelativeLayout) finder.castView(view, R.id.user_interest, "field 'userInterest'");
    view = (View) finder.findRequiredView(source, R.id.user_lottery, "field 'userLottery'");
    target.userLottery = (RelativeLayout) finder.castView(view, R.id.user_lottery, "field 'userLottery'");
    view = (View) finder.findRequiredView(source, R.id.user_address, "field 'userAddress'");
    target.userAddress = (RelativeLayout) finder.castView(view, R.id.user_address, "field 'userAddress'");
    view = (View) finder.findRequiredView(source, R.id.user_problem, "field 'userProblem'");
    target.userProblem = (RelativeLayout) finder.castView(view, R.id.user_problem, "field 'userProblem'");
    view = (View) finder.findRequiredView(source, R.id.about_us, "field 'aboutUs'");
    target.aboutUs = (RelativeLayout) finder.castView(view, R.id.about_us, "field 'aboutUs'");
    view = (View) finder.findRequiredView(source, R.id.contact_phone, "field 'contactPhone'");
    target.contactPhone = (RelativeLayout) finder.castView(view, R.id.contact_phone, "field 'contactPhone'");
    view = (View) finder.findRequiredView(source, R.id.user_ticket_list, "field 'userTicketList'");
    target.userTicketList = (TextView) finder.castView(view, R.id.user_ticket_list, "field 'userTicketList'");
    view = (View) finder.findRequiredView(source, R.id.user_second_ticket_list, "field 'userSecondTicketList'");
    target.userSecondTicketList = (TextView) finder.castView(view, R.id.user_second_ticket_list, "field 'userSecondTicketList'");
    view = (View) finder.findRequiredView(source, R.id.user_funding_list, "field 'userFundingList'");
    target.userFundingList = (TextView) finder.castView(view, R.id.user_funding_list, "field 'userFundingList'");
    view = (View) finder.findRequiredView(source, R.id.user_product_list, "field 'userProductList'");
    target.userProductList = (TextView) finder.castView(view, R.id.user_product_list, "field 'userProductList'");
    view = (View) finder.findRequiredView(source, R.id.user_suggest, "field 'userSuggest'");
    target.userSuggest = (RelativeLayout) finder.castView(view, R.id.user_suggest, "field 'userSuggest'");
    view = (View) finder.findRequiredView(source, R.id.message_center, "field 'messageCenter'");
    target.messageCenter = (ImageView) finder.castView(view, R.id.message_center, "field 'messageCenter'");
    // checkMessageNew is bound separately from messageCenter, so the two ids must name distinct
    // ImageViews in the layout.
    view = (View) finder.findRequiredView(source, R.id.check_message_new, "field 'checkMessageNew'");
    target.checkMessageNew = (ImageView) finder.castView(view, R.id.check_message_new, "field 'checkMessageNew'");
    view = (View) finder.findRequiredView(source, R.id.user_match, "field 'userMatch'");
    // Binding goes in order, so a failure partway leaves the fields bound before it set and the
    // rest untouched.
    target.userMatch = (RelativeLayout) finder.castView(view, R.id.user_match, "field 'userMatch'");
  }

  /**
   * Only nulls the fields and does not touch the views themselves; calling it before bind just
   * writes nulls to fields that are already empty.
   */
  @Override public void unbind(T target) {
    target.userPic = null;
    target.userName = null;
    target.userVip = null;
    target.userNormal = null;
    target.userVipDate = null;
    target.userVipCharge = null;
    target.userVipLl = null;
    target.userAccountSetting = null;
    target.userOrders = null;
    target.userInterest = null;
    target.userLottery = null;
    target.userAddress = null;
    target.userProblem = null;
    target.aboutUs = null;
    target.contactPhone = null;
    target.userTicketList = null;
    target.userSecondTicketList = null;
    target.userFundingList = null;
    target.userProductList = null;
    target.userSuggest = null;
    target.messageCenter = null;
    target.checkMessageNew = null;
    // Each field assigned in bind is cleared here; a new binding added above needs a matching line
    // here too, or its view stays referenced after unbind.
    target.userMatch = null;
  }
}
