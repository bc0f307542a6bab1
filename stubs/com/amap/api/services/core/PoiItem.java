/* Stand-in for AMap's place: toString() is its name, getCityName() the city, getAdName() the district, getSnippet() the street address, getLatLonPoint() the point. */
package com.amap.api.services.core;

public class PoiItem {
    private final String name, city, district, street;
    private final LatLonPoint point;

    public PoiItem(String name, String city, String district, String street, LatLonPoint point) {
        this.name = name;
        this.city = city;
        this.district = district;
        this.street = street;
        this.point = point;
    }

    public String getAdName() {
        return district;
    }

    public String getCityName() {
        return city;
    }

    public String getSnippet() {
        return street;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String toString() {
        return name;
    }
}
