/*
 * Wires the sixteen views of the funding ticket detail screen into the fields of a
 * FundingTicketDetailActivity, and clears them again. bind looks up each id in source through the
 * ButterKnife finder, fails if the view is absent, and casts it to the field's type. unbind sets
 * every one of those fields back to null.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.view.ListViewForScrollView;

/**
 * Typed on T, so the same binder serves the activity and any subclass of it. The fields it writes
 * must be visible from this package.
 */
public class FundingTicketDetailActivity$$ViewBinder<T extends FundingTicketDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls reuses the local view: it finds the view by id, then casts it with the same
   * id and description so any error names the field. Each pair writes only its own field, so their
   * order does not matter.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ticket summary views: picture, name, deadline, support, total, the progress bar and its
    // text, and the status image.
    view = finder.findRequiredView(source, R.id.ticket_pic, "field 'ticketPic'");
    target.ticketPic = (ImageView) finder.castView(view, R.id.ticket_pic, "field 'ticketPic'");
    view = finder.findRequiredView(source, R.id.ticket_name, "field 'ticketName'");
    target.ticketName = (TextView) finder.castView(view, R.id.ticket_name, "field 'ticketName'");
    view = finder.findRequiredView(source, R.id.ticket_deadline, "field 'ticketDeadline'");
    target.ticketDeadline = (TextView) finder.castView(view, R.id.ticket_deadline, "field 'ticketDeadline'");
    view = finder.findRequiredView(source, R.id.ticket_support, "field 'ticketSupport'");
    target.ticketSupport = (TextView) finder.castView(view, R.id.ticket_support, "field 'ticketSupport'");
    view = finder.findRequiredView(source, R.id.ticket_total, "field 'ticketTotal'");
    target.ticketTotal = (TextView) finder.castView(view, R.id.ticket_total, "field 'ticketTotal'");
    view = finder.findRequiredView(source, R.id.ticket_progress, "field 'ticketProgress'");
    target.ticketProgress = (ProgressBar) finder.castView(view, R.id.ticket_progress, "field 'ticketProgress'");
    view = finder.findRequiredView(source, R.id.ticket_progress_text, "field 'ticketProgressText'");
    target.ticketProgressText = (TextView) finder.castView(view, R.id.ticket_progress_text, "field 'ticketProgressText'");
    view = finder.findRequiredView(source, R.id.ticket_status, "field 'ticketStatus'");
    target.ticketStatus = (ImageView) finder.castView(view, R.id.ticket_status, "field 'ticketStatus'");
    // Two WebViews hold the project detail and progress content, while projectSupport is a plain
    // TextView.
    view = finder.findRequiredView(source, R.id.project_detail, "field 'projectDetail'");
    target.projectDetail = (WebView) finder.castView(view, R.id.project_detail, "field 'projectDetail'");
    view = finder.findRequiredView(source, R.id.project_progress, "field 'projectProgress'");
    target.projectProgress = (WebView) finder.castView(view, R.id.project_progress, "field 'projectProgress'");
    view = finder.findRequiredView(source, R.id.project_support, "field 'projectSupport'");
    target.projectSupport = (TextView) finder.castView(view, R.id.project_support, "field 'projectSupport'");
    // The cast expects a ListViewForScrollView rather than a plain ListView, so it fails if the
    // layout uses another type.
    view = finder.findRequiredView(source, R.id.content_list, "field 'contentList'");
    target.contentList = (ListViewForScrollView) finder.castView(view, R.id.content_list, "field 'contentList'");
    view = finder.findRequiredView(source, R.id.share_action, "field 'shareAction'");
    target.shareAction = (ImageView) finder.castView(view, R.id.share_action, "field 'shareAction'");
    // Two RelativeLayouts wrap the detail and progress sections.
    view = finder.findRequiredView(source, R.id.funding_detail_layout, "field 'fundingDetailLayout'");
    target.fundingDetailLayout = (RelativeLayout) finder.castView(view, R.id.funding_detail_layout, "field 'fundingDetailLayout'");
    view = finder.findRequiredView(source, R.id.funding_progress_layout, "field 'fundingProgressLayout'");
    target.fundingProgressLayout = (RelativeLayout) finder.castView(view, R.id.funding_progress_layout, "field 'fundingProgressLayout'");
    // Here the id project_date fills the field named projectView, so the id and the field name
    // differ; search by the id when changing the layout.
    view = finder.findRequiredView(source, R.id.project_date, "field 'projectView'");
    target.projectView = (TextView) finder.castView(view, R.id.project_date, "field 'projectView'");
  }

  /**
   * Nulls all sixteen fields that bind set, so the activity holds no views after unbinding. Any
   * field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.ticketPic = null;
    target.ticketName = null;
    target.ticketDeadline = null;
    target.ticketSupport = null;
    target.ticketTotal = null;
    target.ticketProgress = null;
    target.ticketProgressText = null;
    target.ticketStatus = null;
    target.projectDetail = null;
    target.projectProgress = null;
    target.projectSupport = null;
    target.contentList = null;
    target.shareAction = null;
    target.fundingDetailLayout = null;
    target.fundingProgressLayout = null;
    target.projectView = null;
  }
}
