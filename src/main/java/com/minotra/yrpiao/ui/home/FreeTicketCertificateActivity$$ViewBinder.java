/*
 * Binds FreeTicketCertificateActivity's QR image and its name, time and place text views with
 * ButterKnife. findRequiredView fails with the quoted field name if an id is missing from the
 * layout, and castView fails if a view has the wrong type.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class FreeTicketCertificateActivity$$ViewBinder<T extends FreeTicketCertificateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticket_qr, "field 'ticketQr'");
    target.ticketQr = (ImageView) finder.castView(view, R.id.ticket_qr, "field 'ticketQr'");
    view = finder.findRequiredView(source, R.id.ticket_name, "field 'ticketName'");
    target.ticketName = (TextView) finder.castView(view, R.id.ticket_name, "field 'ticketName'");
    view = finder.findRequiredView(source, R.id.ticket_time, "field 'ticketTime'");
    target.ticketTime = (TextView) finder.castView(view, R.id.ticket_time, "field 'ticketTime'");
    view = finder.findRequiredView(source, R.id.ticket_place, "field 'ticketPlace'");
    target.ticketPlace = (TextView) finder.castView(view, R.id.ticket_place, "field 'ticketPlace'");
  }

  /**
   * Clearing all four fields drops the view references once the activity unbinds.
   */
  @Override public void unbind(T target) {
    target.ticketQr = null;
    target.ticketName = null;
    target.ticketTime = null;
    target.ticketPlace = null;
  }
}
