// Stand-in for the Baidu map 2.x location data.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
}
