// Stand-in for the Baidu map 2.x own-location overlay: draws nothing.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    public MyLocationOverlay(MapView mapView) {
    }

    public boolean enableCompass() {
        return true;
    }

    public void setData(LocationData data) {
    }
}
