// Stand-in for the Baidu map controller of the current SDK: takes the calls, shows nothing.
package com.baidu.mapapi.map;

public class BaiduMap {
    public void setMapStatus(MapStatusUpdate update) {
    }
}
