/*
 * Centres a map on the venue given in the extras and forwards the activity's lifecycle calls to
 * the map view.
 */
package com.minotra.yrpiao.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;

/**
 * The venue on the map: extras "title" and "address" (shown), "lon" and "lat" (the map's centre),
 * as TicketDetail carries them.
 */
public class MapActivity extends BaseActivity {

    @Bind(R.id.head_title)
    TextView headTitle;
    @Bind(R.id.mapView)
    MapView mapView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void getInitParams() {
        Bundle extras = getIntent().getExtras();
        headTitle.setText(extras.getString("title"));
        ((TextView) findViewById(R.id.map_address)).setText(extras.getString("address"));
        String lon = extras.getString("lon"), lat = extras.getString("lat");
        // Both coordinates must be non-empty to move the map; otherwise it keeps its default view.
        // A non-numeric value makes parseDouble throw NumberFormatException. Example: lat "31.2"
        // and lon "121.5" give LatLng(31.2, 121.5) at zoom 16. LatLng takes latitude first, which
        // is why lat is parsed before lon here.
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            LatLng venue = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(venue, 16));
        }
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view has its own lifecycle, so resume and pause are passed on to it from the
        // activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy, while the activity has not yet
        // finished tearing down.
        mapView.onDestroy();
        super.onDestroy();
    }
}
