/*
 * Binds the match result screen's views, thirteen TextViews and one LinearLayout, to the fields of
 * MatchResultActivity. bind looks each id up in source and casts it into the matching target
 * field. unbind sets all fourteen back to null.
 */
package com.minotra.yrpiao.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minotra.yrpiao.R;

public class MatchResultActivity$$ViewBinder<T extends com.minotra.yrpiao.ui.home.MatchResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. A missing id or a wrong view type throws with the quoted field name
   * and stops binding, so fields after the failing one stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.match_expired, "field 'matchExpired'");
    target.matchExpired = (TextView) finder.castView(view, R.id.match_expired, "field 'matchExpired'");
    view = finder.findRequiredView(source, R.id.match_action, "field 'matchAction'");
    target.matchAction = (TextView) finder.castView(view, R.id.match_action, "field 'matchAction'");
    view = finder.findRequiredView(source, R.id.match_title, "field 'matchTitle'");
    target.matchTitle = (TextView) finder.castView(view, R.id.match_title, "field 'matchTitle'");
    view = finder.findRequiredView(source, R.id.match_time, "field 'matchTime'");
    target.matchTime = (TextView) finder.castView(view, R.id.match_time, "field 'matchTime'");
    view = finder.findRequiredView(source, R.id.match_place, "field 'matchPlace'");
    target.matchPlace = (TextView) finder.castView(view, R.id.match_place, "field 'matchPlace'");
    view = finder.findRequiredView(source, R.id.match_order_no, "field 'matchOrderNo'");
    target.matchOrderNo = (TextView) finder.castView(view, R.id.match_order_no, "field 'matchOrderNo'");
    view = finder.findRequiredView(source, R.id.match_join_time, "field 'matchJoinTime'");
    target.matchJoinTime = (TextView) finder.castView(view, R.id.match_join_time, "field 'matchJoinTime'");
    view = finder.findRequiredView(source, R.id.match_valid_time, "field 'matchValidTime'");
    target.matchValidTime = (TextView) finder.castView(view, R.id.match_valid_time, "field 'matchValidTime'");
    view = finder.findRequiredView(source, R.id.match_pay_type, "field 'matchPayType'");
    target.matchPayType = (TextView) finder.castView(view, R.id.match_pay_type, "field 'matchPayType'");
    view = finder.findRequiredView(source, R.id.match_pay_money, "field 'matchPayMoney'");
    target.matchPayMoney = (TextView) finder.castView(view, R.id.match_pay_money, "field 'matchPayMoney'");
    view = finder.findRequiredView(source, R.id.match_pay_time, "field 'matchPayTime'");
    target.matchPayTime = (TextView) finder.castView(view, R.id.match_pay_time, "field 'matchPayTime'");
    view = finder.findRequiredView(source, R.id.match_pay_order, "field 'matchPayOrder'");
    target.matchPayOrder = (TextView) finder.castView(view, R.id.match_pay_order, "field 'matchPayOrder'");
    view = finder.findRequiredView(source, R.id.match_record, "field 'matchRecord'");
    target.matchRecord = (TextView) finder.castView(view, R.id.match_record, "field 'matchRecord'");
    // match_action_ll is the only view here cast to LinearLayout, while match_action is a
    // TextView. The layout must declare both ids with these types.
    view = finder.findRequiredView(source, R.id.match_action_ll, "field 'matchActionLl'");
    target.matchActionLl = (LinearLayout) finder.castView(view, R.id.match_action_ll, "field 'matchActionLl'");
  }

  /**
   * Clears the same fourteen fields bind set, in the same order, so the activity keeps no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.matchExpired = null;
    target.matchAction = null;
    target.matchTitle = null;
    target.matchTime = null;
    target.matchPlace = null;
    target.matchOrderNo = null;
    target.matchJoinTime = null;
    target.matchValidTime = null;
    target.matchPayType = null;
    target.matchPayMoney = null;
    target.matchPayTime = null;
    target.matchPayOrder = null;
    target.matchRecord = null;
    target.matchActionLl = null;
  }
}
