/*
 * Binds eleven views of FreeTicketOrderActivity with ButterKnife: the ticket's picture, name,
 * time, place, price, status, stock and price label, two editable fields and a confirm text view.
 * Every id is required by findRequiredView and type-checked by castView. unbind clears the same
 * eleven fields.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class FreeTicketOrderActivity$$ViewBinder<T extends FreeTicketOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks up a view by id in source and casts it to the field's type; a missing id or a
   * wrong type stops binding with an error quoting the field.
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
    // userName and userId are bound as EditText, so the layout must use editable fields for these
    // ids; a plain TextView there fails the cast.
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (EditText) finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'userId'");
    target.userId = (EditText) finder.castView(view, R.id.user_id, "field 'userId'");
    // ticket_confirm is bound as a TextView; this binder only assigns it and attaches no click
    // listener.
    view = finder.findRequiredView(source, R.id.ticket_confirm, "field 'ticketConfirm'");
    target.ticketConfirm = (TextView) finder.castView(view, R.id.ticket_confirm, "field 'ticketConfirm'");
    view = finder.findRequiredView(source, R.id.ticket_price_text, "field 'ticketPriceText'");
    target.ticketPriceText = (TextView) finder.castView(view, R.id.ticket_price_text, "field 'ticketPriceText'");
    view = finder.findRequiredView(source, R.id.ticket_stock, "field 'ticketStock'");
    target.ticketStock = (TextView) finder.castView(view, R.id.ticket_stock, "field 'ticketStock'");
  }

  /**
   * Nulls exactly the eleven fields that bind fills, in the same order, so the activity holds no
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ticketPic = null;
    target.ticketName = null;
    target.ticketTime = null;
    target.ticketPlace = null;
    target.ticketPrice = null;
    target.ticketStatus = null;
    target.userName = null;
    target.userId = null;
    target.ticketConfirm = null;
    target.ticketPriceText = null;
    target.ticketStock = null;
  }
}
