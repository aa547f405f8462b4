/*
 * Connects nine required views of ProductDetailActivity's layout to its fields in bind, and sets
 * the same nine fields back to null in unbind. Each lookup calls findRequiredView and then
 * castView to the field's declared type, with the quoted field description used in the library's
 * error message. product_name and product_desc are bound as WebViews, product_pic as a
 * ConvenientBanner, product_cart and share_action as ImageViews, and the remaining three as
 * TextViews.
 */
package com.minotra.yrpiao.ui.product;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.minotra.yrpiao.R;

public class ProductDetailActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.product.ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One view variable is reused for every lookup; each value matters only until the castView
    // that follows it.
    View view;
    view = finder.findRequiredView(source, R.id.product_name, "field 'productName'");
    target.productName = finder.<WebView>castView(view, R.id.product_name, "field 'productName'");
    view = finder.findRequiredView(source, R.id.product_price, "field 'productPrice'");
    target.productPrice = finder.<TextView>castView(view, R.id.product_price, "field 'productPrice'");
    view = finder.findRequiredView(source, R.id.product_sold, "field 'productSold'");
    target.productSold = finder.<TextView>castView(view, R.id.product_sold, "field 'productSold'");
    // The castView type must match the widget declared in the layout, or the cast fails while
    // binding.
    view = finder.findRequiredView(source, R.id.product_pic, "field 'productPic'");
    target.productPic = finder.<ConvenientBanner>castView(view, R.id.product_pic, "field 'productPic'");
    view = finder.findRequiredView(source, R.id.product_desc, "field 'productDesc'");
    target.productDesc = finder.<WebView>castView(view, R.id.product_desc, "field 'productDesc'");
    view = finder.findRequiredView(source, R.id.product_cart, "field 'productCart'");
    target.productCart = finder.<ImageView>castView(view, R.id.product_cart, "field 'productCart'");
    view = finder.findRequiredView(source, R.id.product_add, "field 'productAdd'");
    target.productAdd = finder.<TextView>castView(view, R.id.product_add, "field 'productAdd'");
    view = finder.findRequiredView(source, R.id.product_buy, "field 'productBuy'");
    target.productBuy = finder.<TextView>castView(view, R.id.product_buy, "field 'productBuy'");
    view = finder.findRequiredView(source, R.id.share_action, "field 'shareAction'");
    target.shareAction = finder.<ImageView>castView(view, R.id.share_action, "field 'shareAction'");
  }

  /**
   * Clearing every field drops the activity's references to these views; any use of them after
   * unbind sees null.
   */
  @Override
  public void unbind(T target) {
    target.productName = null;
    target.productPrice = null;
    target.productSold = null;
    target.productPic = null;
    target.productDesc = null;
    target.productCart = null;
    target.productAdd = null;
    target.productBuy = null;
    target.shareAction = null;
  }
}
