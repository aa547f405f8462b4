/*
 * Connects the sixteen annotated view fields of MatchTicketDetailActivity, from the ticket picture
 * through the note text, to views found by id in the given source. bind runs one lookup and one
 * cast per field, in the order the fields are listed. unbind sets the same sixteen fields back to
 * null, so bind and unbind must be changed together whenever a field is added or removed.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

/**
 * The type bound lets this binder accept MatchTicketDetailActivity or any subclass, because it
 * touches only fields that class declares.
 */
public class MatchTicketDetailActivity$$ViewBinder<T extends MatchTicketDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // This one local is reused for every lookup and holds each found view only until the next
        // line assigns it.
        View view;
        // Every view here is required. findRequiredView throws when the id is absent from source,
        // and the quoted field name appears in the message, so a layout missing any of these ids
        // fails at bind time rather than on first use.
        view = finder.findRequiredView(source, R.id.ticket_pic, "field 'ticketPic'");
        // castView converts the found view to the field's declared type. A view of a mismatched
        // class fails here and is reported with the same id and field name.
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
        view = finder.findRequiredView(source, R.id.share_action, "field 'shareAction'");
        target.shareAction = finder.castView(view, R.id.share_action, "field 'shareAction'");
        view = finder.findRequiredView(source, R.id.ticket_note, "field 'ticketNote'");
        target.ticketNote = finder.castView(view, R.id.ticket_note, "field 'ticketNote'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the activity's references to its views; code that runs after
        // unbind must expect these fields to be null.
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
        target.ticketNote = null;
    }
}
