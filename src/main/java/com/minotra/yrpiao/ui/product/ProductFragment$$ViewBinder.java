/*
 * Binds ProductFragment's pull-to-refresh list, search field and category selector from the given
 * source, and nulls the same three fields on unbind.
 */
package com.minotra.yrpiao.ui.product;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.R;

public class ProductFragment$$ViewBinder<T extends com.minotra.yrpiao.ui.product.ProductFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three ids are required, so a layout missing content_list, search_key or cate_select
    // makes bind fail instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.<PullToRefreshListView>castView(view, R.id.content_list, "field 'contentList'");
    view = finder.findRequiredView(source, R.id.search_key, "field 'searchKey'");
    target.searchKey = finder.<EditText>castView(view, R.id.search_key, "field 'searchKey'");
    view = finder.findRequiredView(source, R.id.cate_select, "field 'cateSelect'");
    target.cateSelect = finder.<TextView>castView(view, R.id.cate_select, "field 'cateSelect'");
  }

  @Override
  public void unbind(T target) {
    target.contentList = null;
    target.searchKey = null;
    target.cateSelect = null;
  }
}
