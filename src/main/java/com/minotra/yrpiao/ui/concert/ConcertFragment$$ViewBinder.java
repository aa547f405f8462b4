/*
 * Binds a ConcertFragment's list, search box, category label and header separator from source with
 * ButterKnife, and unbind clears all four references.
 */
package com.minotra.yrpiao.ui.concert;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class ConcertFragment$$ViewBinder<T extends com.minotra.yrpiao.ui.concert.ConcertFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
    view = finder.findRequiredView(source, R.id.search_key, "field 'searchKey'");
    target.searchKey = finder.castView(view, R.id.search_key, "field 'searchKey'");
    view = finder.findRequiredView(source, R.id.cate_select, "field 'cateSelect'");
    target.cateSelect = finder.castView(view, R.id.cate_select, "field 'cateSelect'");
    // headSeparate is a plain View, so the found view is stored as it is, without castView.
    view = finder.findRequiredView(source, R.id.head_separate, "field 'headSeparate'");
    target.headSeparate = view;
  }

  /**
   * Runs when the fragment releases its views; all four fields become null.
   */
  @Override public void unbind(T target) {
    target.contentList = null;
    target.searchKey = null;
    target.cateSelect = null;
    target.headSeparate = null;
  }
}
