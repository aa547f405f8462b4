/*
 * Looks up the three views FleaFragment needs by id in the given source and casts each into its
 * field, failing if an id is missing or the view has the wrong type; unbind nulls the same fields
 * so the fragment stops holding the views.
 */
package com.minotra.yrpiao.ui.flea;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.R;

public class FleaFragment$$ViewBinder<T extends FleaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = (PullToRefreshListView) finder.castView(view, R.id.content_list, "field 'contentList'");
    view = (View) finder.findRequiredView(source, R.id.search_key, "field 'searchKey'");
    target.searchKey = (EditText) finder.castView(view, R.id.search_key, "field 'searchKey'");
    view = (View) finder.findRequiredView(source, R.id.cate_select, "field 'cateSelect'");
    target.cateSelect = (TextView) finder.castView(view, R.id.cate_select, "field 'cateSelect'");
  }

  /**
   * Must mirror bind: every field set there is cleared here.
   */
  @Override public void unbind(T target) {
    target.contentList = null;
    target.searchKey = null;
    target.cateSelect = null;
  }
}
