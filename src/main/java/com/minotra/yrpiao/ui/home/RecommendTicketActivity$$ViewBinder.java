/*
 * Connects RecommendTicketActivity to its layout. bind looks up the required views content_list
 * and head_title, in that order, and casts them into contentList and headTitle. unbind sets both
 * fields back to null so the activity no longer holds them.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class RecommendTicketActivity$$ViewBinder<T extends RecommendTicketActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
  }

  @Override public void unbind(T target) {
    target.contentList = null;
    target.headTitle = null;
  }
}
