/* Stand-in for AMap's location fix: a Location with its address parts and an error code. */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final AMapLocException error;
    private final String address, province, city, street;

    public AMapLocation(int errorCode, double latitude, double longitude, String address, String province,
            String city, String street) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        error = new AMapLocException(errorCode);
        this.address = address;
        this.province = province;
        this.city = city;
        this.street = street;
    }

    public AMapLocException getAMapException() {
        return error;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }
}
