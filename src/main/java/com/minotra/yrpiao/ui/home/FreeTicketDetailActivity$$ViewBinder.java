/*
 * Fills fifteen view fields of FreeTicketDetailActivity with ButterKnife: three images, nine text
 * views, a relative layout and two web views. Each lookup goes through findRequiredView, so a
 * layout missing any of these ids stops binding with an error that names the field. castView then
 * checks that the view has the declared type. unbind nulls the same fields.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class FreeTicketDetailActivity$$ViewBinder<T extends FreeTicketDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local variable is reused for every lookup; each pair finds a view by id in source and
   * casts it to the field's type, so the pairs do not depend on their order.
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
    view = finder.findRequiredView(source, R.id.ticket_status, "field 'ticketStatus'");
    target.ticketStatus = (ImageView) finder.castView(view, R.id.ticket_status, "field 'ticketStatus'");
    view = finder.findRequiredView(source, R.id.show_time, "field 'showTime'");
    target.showTime = (TextView) finder.castView(view, R.id.show_time, "field 'showTime'");
    view = finder.findRequiredView(source, R.id.show_place, "field 'showPlace'");
    target.showPlace = (TextView) finder.castView(view, R.id.show_place, "field 'showPlace'");
    // Bound as a RelativeLayout, so the element with this id must be a RelativeLayout or a
    // subclass of it, or castView fails.
    view = finder.findRequiredView(source, R.id.show_place_layout, "field 'showPlaceLayout'");
    target.showPlaceLayout = (RelativeLayout) finder.castView(view, R.id.show_place_layout, "field 'showPlaceLayout'");
    // show_introduction and show_description are both bound as WebView, so the layout must use web
    // view elements for both ids.
    view = finder.findRequiredView(source, R.id.show_introduction, "field 'showIntroduction'");
    target.showIntroduction = (WebView) finder.castView(view, R.id.show_introduction, "field 'showIntroduction'");
    view = finder.findRequiredView(source, R.id.free_ticket_yes, "field 'freeTicketYes'");
    target.freeTicketYes = (TextView) finder.castView(view, R.id.free_ticket_yes, "field 'freeTicketYes'");
    view = finder.findRequiredView(source, R.id.ticket_stock, "field 'ticketStock'");
    target.ticketStock = (TextView) finder.castView(view, R.id.ticket_stock, "field 'ticketStock'");
    view = finder.findRequiredView(source, R.id.ticket_price_text, "field 'ticketPriceText'");
    target.ticketPriceText = (TextView) finder.castView(view, R.id.ticket_price_text, "field 'ticketPriceText'");
    view = finder.findRequiredView(source, R.id.show_description, "field 'showDescription'");
    target.showDescription = (WebView) finder.castView(view, R.id.show_description, "field 'showDescription'");
    // The share action is bound as an ImageView, so the element with this id needs to be an image
    // view; this binder assigns it and attaches no listener.
    view = finder.findRequiredView(source, R.id.share_action, "field 'shareAction'");
    target.shareAction = (ImageView) finder.castView(view, R.id.share_action, "field 'shareAction'");
  }

  /**
   * Nulls all fifteen fields that bind fills, so the activity keeps no views after unbinding; any
   * field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.ticketPic = null;
    target.ticketName = null;
    target.ticketTime = null;
    target.ticketPlace = null;
    target.ticketPrice = null;
    target.ticketStatus = null;
    target.showTime = null;
    target.showPlace = null;
    target.showPlaceLayout = null;
    target.showIntroduction = null;
    target.freeTicketYes = null;
    target.ticketStock = null;
    target.ticketPriceText = null;
    target.showDescription = null;
    target.shareAction = null;
  }
}
