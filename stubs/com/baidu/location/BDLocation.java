// Stand-in for a Baidu location fix (type 161: network fix).
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final int locType;

    public BDLocation(double latitude, double longitude, String city, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns the city, where Baidu's gives the full address.
     */
    public String getAddrStr() {
        return city;
    }

    public int getLocType() {
        return locType;
    }

    /**
     * Always empty, unlike Baidu's fix time.
     */
    public String getTime() {
        return "";
    }

    public float getRadius() {
        return 0;
    }

    public float getSpeed() {
        return 0;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public float getDirection() {
        return 0;
    }

    public int getOperators() {
        return 0;
    }
}
