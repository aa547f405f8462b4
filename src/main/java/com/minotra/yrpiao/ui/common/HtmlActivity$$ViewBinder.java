/*
 * Binds the HtmlActivity's web view and title text to its fields in bind, and nulls both in
 * unbind. bind fails with an exception if either id is missing from the source.
 */
package com.minotra.yrpiao.ui.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class HtmlActivity$$ViewBinder<T extends HtmlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The content_browse element must be a WebView, or castView rejects it with a message naming
    // contentBrowse.
    view = finder.findRequiredView(source, R.id.content_browse, "field 'contentBrowse'");
    target.contentBrowse = (WebView) finder.castView(view, R.id.content_browse, "field 'contentBrowse'");
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = (TextView) finder.castView(view, R.id.head_title, "field 'headTitle'");
  }

  @Override
  public void unbind(T target) {
    target.contentBrowse = null;
    target.headTitle = null;
  }
}
