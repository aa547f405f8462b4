/*
 * Wires the six views of the payment status screen into the activity's fields and releases them
 * again. bind looks up each id in the source through the finder, casts the view to the field's
 * type and assigns it; unbind sets the same six fields back to null.
 */
package com.minotra.yrpiao.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class PayStatusActivity$$ViewBinder<T extends PayStatusActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all six ids; the
    // quoted field name only labels that error.
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
    view = finder.findRequiredView(source, R.id.head_confirm, "field 'headConfirm'");
    target.headConfirm = finder.castView(view, R.id.head_confirm, "field 'headConfirm'");
    view = finder.findRequiredView(source, R.id.pay_status, "field 'payStatus'");
    target.payStatus = finder.castView(view, R.id.pay_status, "field 'payStatus'");
    view = finder.findRequiredView(source, R.id.pay_text, "field 'payText'");
    target.payText = finder.castView(view, R.id.pay_text, "field 'payText'");
    view = finder.findRequiredView(source, R.id.pay_tip, "field 'payTip'");
    target.payTip = finder.castView(view, R.id.pay_tip, "field 'payTip'");
    view = finder.findRequiredView(source, R.id.pay_action, "field 'payAction'");
    target.payAction = finder.castView(view, R.id.pay_action, "field 'payAction'");
  }

  @Override public void unbind(T target) {
    target.headTitle = null;
    target.headConfirm = null;
    target.payStatus = null;
    target.payText = null;
    target.payTip = null;
    target.payAction = null;
  }
}
