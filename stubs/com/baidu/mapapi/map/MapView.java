// Stand-in for the Baidu MapView: a plain View that draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final MapController controller = new MapController();
    private final BaiduMap map = new BaiduMap();
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Overlays added here are kept but never drawn, unlike Baidu's MapView.
     */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * The listener is dropped, so it is never called.
     */
    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
    }

    public void refresh() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void destroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedState) {
    }
}
