// Stand-in for a Baidu map 2.x marker item.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
    public OverlayItem(GeoPoint point, String title, String snippet) {
    }
}
