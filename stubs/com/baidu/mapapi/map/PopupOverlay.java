// Stand-in for the Baidu map 2.x popup: shows nothing.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
    public PopupOverlay(MapView mapView, PopupClickListener listener) {
    }

    public void showPopup(View view, GeoPoint point, int offsetY) {
    }

    public void hidePop() {
    }
}
