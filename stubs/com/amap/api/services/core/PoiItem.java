/* Stand-in for AMap's place: toString() is its name, b() the city, a() the district, d() the street address, e() the point. */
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

    public String a() {
        return district;
    }

    public String b() {
        return city;
    }

    public String d() {
        return street;
    }

    public LatLonPoint e() {
        return point;
    }

    public String toString() {
        return name;
    }
}
