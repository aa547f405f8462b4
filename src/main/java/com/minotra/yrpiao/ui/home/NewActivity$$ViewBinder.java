/*
 * Connects NewActivity to its layout. bind looks up the view with id content_list, which must be
 * present, and casts it into contentList. unbind sets that field back to null.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class NewActivity$$ViewBinder<T extends NewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
  }

  @Override public void unbind(T target) {
    target.contentList = null;
  }
}
