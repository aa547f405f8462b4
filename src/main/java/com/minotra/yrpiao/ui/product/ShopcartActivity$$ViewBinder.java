/*
 * Finds the cart screen's six views by id (edit toggle, list, select-all, total, price panel and
 * action button), casts each to its field's type and assigns it to the activity. Unbind sets the
 * same six fields back to null.
 */
package com.minotra.yrpiao.ui.product;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class ShopcartActivity$$ViewBinder<T extends ShopcartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with the quoted field name when source has no view with that id, so
   * a layout missing one of these ids stops binding at that lookup and leaves the later fields
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shopcart_edit, "field 'shopcartEdit'");
    target.shopcartEdit = finder.castView(view, R.id.shopcart_edit, "field 'shopcartEdit'");
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
    view = finder.findRequiredView(source, R.id.shopcart_all, "field 'shopcartAll'");
    target.shopcartAll = finder.castView(view, R.id.shopcart_all, "field 'shopcartAll'");
    view = finder.findRequiredView(source, R.id.shopcart_total, "field 'shopcartTotal'");
    target.shopcartTotal = finder.castView(view, R.id.shopcart_total, "field 'shopcartTotal'");
    view = finder.findRequiredView(source, R.id.shopcart_price_ll, "field 'shopcartPriceLl'");
    target.shopcartPriceLl = finder.castView(view, R.id.shopcart_price_ll, "field 'shopcartPriceLl'");
    view = finder.findRequiredView(source, R.id.shopcart_action, "field 'shopcartAction'");
    target.shopcartAction = finder.castView(view, R.id.shopcart_action, "field 'shopcartAction'");
  }

  /**
   * Clears the same six fields that bind sets, so the activity holds no view after unbinding.
   */
  @Override public void unbind(T target) {
    target.shopcartEdit = null;
    target.contentList = null;
    target.shopcartAll = null;
    target.shopcartTotal = null;
    target.shopcartPriceLl = null;
    target.shopcartAction = null;
  }
}
