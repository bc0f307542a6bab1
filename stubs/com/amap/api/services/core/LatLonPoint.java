/* Stand-in for AMap's point: getLatitude() is the latitude, getLongitude() the longitude. */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double lat, lon;

    public LatLonPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lon;
    }
}
