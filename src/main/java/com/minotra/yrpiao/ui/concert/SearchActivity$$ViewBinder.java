/*
 * Wires the three views of a SearchActivity layout into its fields and clears them again. bind
 * looks up each id with findRequiredView, which reports the named field when the view is absent,
 * then casts the view to the field's declared type. unbind sets the same three fields to null so
 * the activity no longer refers to its views.
 */
package com.minotra.yrpiao.ui.concert;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_key, "field 'searchKey'");
        target.searchKey = finder.castView(view, R.id.search_key, "field 'searchKey'");
        view = finder.findRequiredView(source, R.id.cate_select, "field 'cateSelect'");
        target.cateSelect = finder.castView(view, R.id.cate_select, "field 'cateSelect'");
        view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
        target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
    }

    @Override
    public void unbind(T target) {
        target.searchKey = null;
        target.cateSelect = null;
        target.contentList = null;
    }
}
