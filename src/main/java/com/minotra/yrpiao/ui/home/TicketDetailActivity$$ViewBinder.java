/*
 * Connects TicketDetailActivity to its layout. bind fetches nineteen views by id from source, each
 * through findRequiredView, and casts each into the matching field of the target. The description
 * string names that field in the error raised for a missing or mistyped view. unbind clears the
 * same nineteen fields so the activity stops holding views from the layout.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class TicketDetailActivity$$ViewBinder<T extends TicketDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are bound one at a time in a fixed order. A required view that is missing ends binding
   * at that point, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the view from the find to the cast.
    View view;
    // castView takes its target type from the field, so a layout view of another type fails here
    // at bind time rather than later in the activity.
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
    view = finder.findRequiredView(source, R.id.ticket_status, "field 'ticketStatus'");
    target.ticketStatus = finder.castView(view, R.id.ticket_status, "field 'ticketStatus'");
    view = finder.findRequiredView(source, R.id.show_time, "field 'showTime'");
    target.showTime = finder.castView(view, R.id.show_time, "field 'showTime'");
    view = finder.findRequiredView(source, R.id.show_place, "field 'showPlace'");
    target.showPlace = finder.castView(view, R.id.show_place, "field 'showPlace'");
    view = finder.findRequiredView(source, R.id.show_place_layout, "field 'showPlaceLayout'");
    target.showPlaceLayout = finder.castView(view, R.id.show_place_layout, "field 'showPlaceLayout'");
    view = finder.findRequiredView(source, R.id.show_introduction, "field 'showIntroduction'");
    target.showIntroduction = finder.castView(view, R.id.show_introduction, "field 'showIntroduction'");
    view = finder.findRequiredView(source, R.id.free_ticket_yes, "field 'freeTicketYes'");
    target.freeTicketYes = finder.castView(view, R.id.free_ticket_yes, "field 'freeTicketYes'");
    view = finder.findRequiredView(source, R.id.ticket_stock, "field 'ticketStock'");
    target.ticketStock = finder.castView(view, R.id.ticket_stock, "field 'ticketStock'");
    view = finder.findRequiredView(source, R.id.ticket_price_text, "field 'ticketPriceText'");
    target.ticketPriceText = finder.castView(view, R.id.ticket_price_text, "field 'ticketPriceText'");
    view = finder.findRequiredView(source, R.id.show_description, "field 'showDescription'");
    target.showDescription = finder.castView(view, R.id.show_description, "field 'showDescription'");
    view = finder.findRequiredView(source, R.id.ticket_seat, "field 'ticketSeat'");
    target.ticketSeat = finder.castView(view, R.id.ticket_seat, "field 'ticketSeat'");
    view = finder.findRequiredView(source, R.id.ticket_reserve_text, "field 'ticketReserveText'");
    target.ticketReserveText = finder.castView(view, R.id.ticket_reserve_text, "field 'ticketReserveText'");
    // This binder only assigns fields; it attaches no click listener to share_action or any other
    // view.
    view = finder.findRequiredView(source, R.id.share_action, "field 'shareAction'");
    target.shareAction = finder.castView(view, R.id.share_action, "field 'shareAction'");
    view = finder.findRequiredView(source, R.id.ticket_notice, "field 'ticketNotice'");
    target.ticketNotice = finder.castView(view, R.id.ticket_notice, "field 'ticketNotice'");
    // This is the last lookup. Adding a field means adding a matching pair here and a null
    // assignment in unbind.
    view = finder.findRequiredView(source, R.id.ticket_origin_price, "field 'ticketOriginPrice'");
    target.ticketOriginPrice = finder.castView(view, R.id.ticket_origin_price, "field 'ticketOriginPrice'");
  }

  /**
   * Sets every field bound above to null, in the same order. After this those fields must not be
   * used until bind runs again.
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
    target.ticketSeat = null;
    target.ticketReserveText = null;
    target.shareAction = null;
    target.ticketNotice = null;
    target.ticketOriginPrice = null;
  }
}
