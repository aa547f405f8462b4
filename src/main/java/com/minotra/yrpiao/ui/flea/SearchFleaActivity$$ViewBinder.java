/*
 * Finds the search box, the cate_select view and the result list of SearchFleaActivity by id and
 * casts each into its field, failing if an id is absent or the view type does not match; unbind
 * nulls those three fields again.
 */
package com.minotra.yrpiao.ui.flea;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.R;

public class SearchFleaActivity$$ViewBinder<T extends SearchFleaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.search_key, "field 'searchKey'");
    target.searchKey = (EditText) finder.castView(view, R.id.search_key, "field 'searchKey'");
    view = (View) finder.findRequiredView(source, R.id.cate_select, "field 'cateSelect'");
    target.cateSelect = (TextView) finder.castView(view, R.id.cate_select, "field 'cateSelect'");
    view = (View) finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = (PullToRefreshListView) finder.castView(view, R.id.content_list, "field 'contentList'");
  }

  /**
   * Keep in step with bind: each field bound there is cleared here.
   */
  @Override public void unbind(T target) {
    target.searchKey = null;
    target.cateSelect = null;
    target.contentList = null;
  }
}
