/*
 * Connects a TicketSelectActivity to its layout through ButterKnife: bind looks up nineteen views
 * by resource id in the given source and stores each one in the matching field of the target, and
 * unbind clears those same fields. The fields are written directly, so they must stay visible to
 * this class. bind has to run after the activity's views exist, and the fields hold views only
 * between bind and unbind.
 */
package com.minotra.yrpiao.ui.common;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class TicketSelectActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.common.TicketSelectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds the view with findRequiredView, which fails with the quoted field
   * description when the id is absent from source. castView then converts it to the field's
   * declared type, so a layout whose view has a different class also fails here rather than at
   * first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local variable is reused for every lookup; only the field assignment keeps a reference
    // to each view.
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
    view = finder.findRequiredView(source, R.id.ticket_inc, "field 'ticketInc'");
    target.ticketInc = finder.castView(view, R.id.ticket_inc, "field 'ticketInc'");
    view = finder.findRequiredView(source, R.id.ticket_dec, "field 'ticketDec'");
    target.ticketDec = finder.castView(view, R.id.ticket_dec, "field 'ticketDec'");
    view = finder.findRequiredView(source, R.id.ticket_buy, "field 'ticketBuy'");
    target.ticketBuy = finder.castView(view, R.id.ticket_buy, "field 'ticketBuy'");
    // priceGrid and the views after it are bound the same way; a new bound field needs a matching
    // pair of calls here and a matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.price_grid, "field 'priceGrid'");
    target.priceGrid = finder.castView(view, R.id.price_grid, "field 'priceGrid'");
    view = finder.findRequiredView(source, R.id.ticket_reserve_text, "field 'ticketReserveText'");
    target.ticketReserveText = finder.castView(view, R.id.ticket_reserve_text, "field 'ticketReserveText'");
    view = finder.findRequiredView(source, R.id.price_total, "field 'priceTotal'");
    target.priceTotal = finder.castView(view, R.id.price_total, "field 'priceTotal'");
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.price_title, "field 'priceTitle'");
    target.priceTitle = finder.castView(view, R.id.price_title, "field 'priceTitle'");
    view = finder.findRequiredView(source, R.id.price_more_select, "field 'priceMoreSelect'");
    target.priceMoreSelect = finder.castView(view, R.id.price_more_select, "field 'priceMoreSelect'");
  }

  /**
   * Sets every field bound above back to null so the activity no longer holds the views; a field
   * bound in bind but left out here would keep its view referenced.
   */
  @Override public void unbind(T target) {
    target.ticketPic = null;
    target.ticketName = null;
    target.ticketSeat = null;
    target.ticketTime = null;
    target.ticketPlace = null;
    target.ticketPrice = null;
    target.ticketPriceText = null;
    target.ticketStatus = null;
    target.ticketStock = null;
    target.ticketNum = null;
    target.ticketInc = null;
    target.ticketDec = null;
    target.ticketBuy = null;
    target.priceGrid = null;
    target.ticketReserveText = null;
    target.priceTotal = null;
    target.headTitle = null;
    target.priceTitle = null;
    target.priceMoreSelect = null;
  }
}
