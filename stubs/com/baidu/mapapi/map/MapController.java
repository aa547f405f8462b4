// Stand-in for the Baidu map 2.x camera controller: takes the calls, moves nothing.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    public void enableClick(boolean enable) {
    }

    public float setZoom(float zoom) {
        return zoom;
    }

    public void zoomToSpan(int latSpanE6, int lngSpanE6) {
    }

    public void animateTo(GeoPoint point) {
    }
}
