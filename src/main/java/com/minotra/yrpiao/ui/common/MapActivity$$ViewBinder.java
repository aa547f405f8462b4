/*
 * Binds MapActivity's title text and map view to its fields in bind, and nulls both in unbind.
 * bind fails with an exception if either id is missing or mistyped in the source.
 */
package com.minotra.yrpiao.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.minotra.yrpiao.R;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_title, "field 'headTitle'");
    target.headTitle = (TextView) finder.castView(view, R.id.head_title, "field 'headTitle'");
    // The mapView element must be the Baidu map SDK's MapView class, because castView checks
    // against that type before assignment.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.mapView, "field 'mapView'");
  }

  @Override
  public void unbind(T target) {
    target.headTitle = null;
    target.mapView = null;
  }
}
