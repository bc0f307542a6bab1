/* Stand-in for AMap's point: a() is the latitude, b() the longitude. */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double lat, lon;

    public LatLonPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double a() {
        return lat;
    }

    public double b() {
        return lon;
    }
}
