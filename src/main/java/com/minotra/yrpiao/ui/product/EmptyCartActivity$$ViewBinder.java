/*
 * Binds the required empty_buy view to the activity's emptyBuy field as a TextView in bind, and
 * sets that field back to null in unbind.
 */
package com.minotra.yrpiao.ui.product;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class EmptyCartActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.product.EmptyCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_buy, "field 'emptyBuy'");
    target.emptyBuy = finder.<TextView>castView(view, R.id.empty_buy, "field 'emptyBuy'");
  }

  @Override
  public void unbind(T target) {
    target.emptyBuy = null;
  }
}
