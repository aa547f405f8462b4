/*
 * Binds the ticket detail screen's views, namely its text labels, status and control images,
 * progress container and two WebViews, to the fields of LotteryTicketDetailActivity. bind resolves
 * each id from source and casts the result into the matching target field. unbind sets all
 * nineteen fields back to null.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class LotteryTicketDetailActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.home.LotteryTicketDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field name when an id is missing, and castView throws
   * when the view has a different type. Every id here must exist in the detail layout with the
   * declared type. For example, ticket_pic must be an ImageView and lottery_ticket_intro a
   * WebView. Because fields are assigned in order, a failure partway leaves the earlier fields set
   * and the later ones null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticket_pic, "field 'ticketPic'");
    target.ticketPic = (ImageView) finder.castView(view, R.id.ticket_pic, "field 'ticketPic'");
    view = finder.findRequiredView(source, R.id.ticket_name, "field 'ticketName'");
    target.ticketName = (TextView) finder.castView(view, R.id.ticket_name, "field 'ticketName'");
    view = finder.findRequiredView(source, R.id.ticket_time, "field 'ticketTime'");
    target.ticketTime = (TextView) finder.castView(view, R.id.ticket_time, "field 'ticketTime'");
    view = finder.findRequiredView(source, R.id.ticket_place, "field 'ticketPlace'");
    target.ticketPlace = (TextView) finder.castView(view, R.id.ticket_place, "field 'ticketPlace'");
    view = finder.findRequiredView(source, R.id.ticket_price, "field 'ticketPrice'");
    target.ticketPrice = (TextView) finder.castView(view, R.id.ticket_price, "field 'ticketPrice'");
    view = finder.findRequiredView(source, R.id.ticket_price_text, "field 'ticketPriceText'");
    target.ticketPriceText = (TextView) finder.castView(view, R.id.ticket_price_text, "field 'ticketPriceText'");
    view = finder.findRequiredView(source, R.id.ticket_status, "field 'ticketStatus'");
    target.ticketStatus = (ImageView) finder.castView(view, R.id.ticket_status, "field 'ticketStatus'");
    view = finder.findRequiredView(source, R.id.ticket_stock, "field 'ticketStock'");
    target.ticketStock = (TextView) finder.castView(view, R.id.ticket_stock, "field 'ticketStock'");
    // The ticket_* ids above are the same ids LotteryActivity's row adapter fills. Here they are
    // resolved inside the detail screen's own view tree.
    view = finder.findRequiredView(source, R.id.lottery_ticket_num, "field 'lotteryTicketNum'");
    target.lotteryTicketNum = (TextView) finder.castView(view, R.id.lottery_ticket_num, "field 'lotteryTicketNum'");
    view = finder.findRequiredView(source, R.id.lottery_ticket_inc, "field 'lotteryTicketInc'");
    target.lotteryTicketInc = (ImageView) finder.castView(view, R.id.lottery_ticket_inc, "field 'lotteryTicketInc'");
    view = finder.findRequiredView(source, R.id.lottery_ticket_dec, "field 'lotteryTicketDec'");
    target.lotteryTicketDec = (ImageView) finder.castView(view, R.id.lottery_ticket_dec, "field 'lotteryTicketDec'");
    view = finder.findRequiredView(source, R.id.lottery_ticket_buy, "field 'lotteryTicketBuy'");
    target.lotteryTicketBuy = (TextView) finder.castView(view, R.id.lottery_ticket_buy, "field 'lotteryTicketBuy'");
    view = finder.findRequiredView(source, R.id.lottery_ticket_progress, "field 'lotteryTicketProgress'");
    target.lotteryTicketProgress = (LinearLayout) finder.castView(view, R.id.lottery_ticket_progress, "field 'lotteryTicketProgress'");
    view = finder.findRequiredView(source, R.id.lottery_ticket_finish, "field 'lotteryTicketFinish'");
    target.lotteryTicketFinish = (TextView) finder.castView(view, R.id.lottery_ticket_finish, "field 'lotteryTicketFinish'");
    view = finder.findRequiredView(source, R.id.lottery_ticket_intro, "field 'lotteryTicketIntro'");
    // The intro and rule fields are WebViews, so the layout must declare a WebView or a subclass
    // at these ids for the cast to succeed.
    target.lotteryTicketIntro = (WebView) finder.castView(view, R.id.lottery_ticket_intro, "field 'lotteryTicketIntro'");
    view = finder.findRequiredView(source, R.id.lottery_ticket_rule, "field 'lotteryTicketRule'");
    target.lotteryTicketRule = (WebView) finder.castView(view, R.id.lottery_ticket_rule, "field 'lotteryTicketRule'");
    view = finder.findRequiredView(source, R.id.lottery_ticket_price, "field 'lotteryTicketPrice'");
    target.lotteryTicketPrice = (TextView) finder.castView(view, R.id.lottery_ticket_price, "field 'lotteryTicketPrice'");
    view = finder.findRequiredView(source, R.id.share_action, "field 'shareAction'");
    target.shareAction = (ImageView) finder.castView(view, R.id.share_action, "field 'shareAction'");
    view = finder.findRequiredView(source, R.id.buy_num, "field 'buyNum'");
    target.buyNum = (TextView) finder.castView(view, R.id.buy_num, "field 'buyNum'");
  }

  /**
   * Clears exactly the nineteen fields bind assigned. After unbind, any read of these fields gets
   * null, so code that runs later must not touch them.
   */
  @Override public void unbind(T target) {
    target.ticketPic = null;
    target.ticketName = null;
    target.ticketTime = null;
    target.ticketPlace = null;
    target.ticketPrice = null;
    target.ticketPriceText = null;
    target.ticketStatus = null;
    target.ticketStock = null;
    target.lotteryTicketNum = null;
    target.lotteryTicketInc = null;
    target.lotteryTicketDec = null;
    target.lotteryTicketBuy = null;
    target.lotteryTicketProgress = null;
    target.lotteryTicketFinish = null;
    target.lotteryTicketIntro = null;
    target.lotteryTicketRule = null;
    target.lotteryTicketPrice = null;
    target.shareAction = null;
    target.buyNum = null;
  }
}
