// Stand-in for the Baidu map 2.x marker overlay: draws nothing.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class ItemizedOverlay extends Overlay {
    public ItemizedOverlay(Drawable marker, MapView mapView) {
    }

    /**
     * Keeps no item, unlike Baidu's overlay.
     */
    public void addItem(OverlayItem item) {
    }

    public boolean removeAll() {
        return true;
    }

    public boolean onTap(int index) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
