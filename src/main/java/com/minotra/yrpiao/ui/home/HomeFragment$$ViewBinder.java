/*
 * Binds the fourteen view fields of HomeFragment to the views in its layout and clears them again.
 * bind looks up each view by resource id in the given source, casts it to the field's type and
 * stores it on the target. unbind sets the same fields back to null. A caller pairs the two: the
 * fields hold views only between a bind and the matching unbind. The quoted field name passed with
 * each lookup appears in the error raised when a view is absent or has the wrong type.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.minotra.yrpiao.R;

/**
 * The type bound to HomeFragment lets the binder write the fragment's package-private fields
 * directly, which is why those fields are not private.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails at once if the id is absent from source,
   * then castView converts the found view to the field's declared type. This makes a layout
   * missing any one of the fourteen ids fail during binding rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_messages, "field 'checkMessages'");
    target.checkMessages = (ImageView) finder.castView(view, R.id.check_messages, "field 'checkMessages'");
    view = finder.findRequiredView(source, R.id.imgBanner, "field 'imgBanner'");
    target.imgBanner = (ConvenientBanner) finder.castView(view, R.id.imgBanner, "field 'imgBanner'");
    view = finder.findRequiredView(source, R.id.nav_grid, "field 'navGrid'");
    target.navGrid = (GridView) finder.castView(view, R.id.nav_grid, "field 'navGrid'");
    view = finder.findRequiredView(source, R.id.hot_ticket_grid, "field 'hotTicketGrid'");
    target.hotTicketGrid = (GridView) finder.castView(view, R.id.hot_ticket_grid, "field 'hotTicketGrid'");
    view = finder.findRequiredView(source, R.id.free_ticket_grid, "field 'freeTicketGrid'");
    target.freeTicketGrid = (GridView) finder.castView(view, R.id.free_ticket_grid, "field 'freeTicketGrid'");
    view = finder.findRequiredView(source, R.id.flea_ticket_grid, "field 'fleaTicketGrid'");
    target.fleaTicketGrid = (GridView) finder.castView(view, R.id.flea_ticket_grid, "field 'fleaTicketGrid'");
    view = finder.findRequiredView(source, R.id.recommend_ticket_list, "field 'recommendTicketList'");
    target.recommendTicketList = (ListView) finder.castView(view, R.id.recommend_ticket_list, "field 'recommendTicketList'");
    view = finder.findRequiredView(source, R.id.hot_ticket_more, "field 'hotTicketMore'");
    target.hotTicketMore = (TextView) finder.castView(view, R.id.hot_ticket_more, "field 'hotTicketMore'");
    view = finder.findRequiredView(source, R.id.free_ticket_more, "field 'freeTicketMore'");
    target.freeTicketMore = (TextView) finder.castView(view, R.id.free_ticket_more, "field 'freeTicketMore'");
    view = finder.findRequiredView(source, R.id.flea_ticket_more, "field 'fleaTicketMore'");
    target.fleaTicketMore = (TextView) finder.castView(view, R.id.flea_ticket_more, "field 'fleaTicketMore'");
    view = finder.findRequiredView(source, R.id.recommend_ticket_more, "field 'recommendTicketMore'");
    target.recommendTicketMore = (TextView) finder.castView(view, R.id.recommend_ticket_more, "field 'recommendTicketMore'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (PullToRefreshScrollView) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.home_free_layout, "field 'freeLayout'");
    target.freeLayout = (LinearLayout) finder.castView(view, R.id.home_free_layout, "field 'freeLayout'");
    view = finder.findRequiredView(source, R.id.check_message_new, "field 'checkMessageNew'");
    target.checkMessageNew = (ImageView) finder.castView(view, R.id.check_message_new, "field 'checkMessageNew'");
  }

  /**
   * Clears exactly the fields that bind set, so the fragment keeps no view references after its
   * views go away; any field read after this call is null.
   */
  @Override public void unbind(T target) {
    target.checkMessages = null;
    target.imgBanner = null;
    target.navGrid = null;
    target.hotTicketGrid = null;
    target.freeTicketGrid = null;
    target.fleaTicketGrid = null;
    target.recommendTicketList = null;
    target.hotTicketMore = null;
    target.freeTicketMore = null;
    target.fleaTicketMore = null;
    target.recommendTicketMore = null;
    target.refreshLayout = null;
    target.freeLayout = null;
    target.checkMessageNew = null;
  }
}
