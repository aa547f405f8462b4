/*
 * Connects MatchTicketActivity's two annotated view fields to views found by id in the given
 * source, and sets both back to null on unbind.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class MatchTicketActivity$$ViewBinder<T extends MatchTicketActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing, naming the field, and castView then
        // converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
        target.contentList = finder.castView(view, R.id.content_list, "field 'contentList'");
        view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
        target.headTitle = finder.castView(view, R.id.head_title, "field 'headTitle'");
    }

    @Override
    public void unbind(T target) {
        target.contentList = null;
        target.headTitle = null;
    }
}
