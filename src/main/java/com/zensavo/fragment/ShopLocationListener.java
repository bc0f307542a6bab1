/*
 * Receives an AMap location fix for Fg_Shop, saves a short address and the coordinates to
 * AppConfig.userPrefs, and hands control back to the fragment, which shows the place and reloads
 * nearby shops.
 */
package com.zensavo.fragment;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.zensavo.tool.AppConfig;

class ShopLocationListener implements AMapLocationListener {
    final Fg_Shop shop;

    ShopLocationListener(Fg_Shop shop) {
        this.shop = shop;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is the only case treated as a usable fix; a null result takes the
        // failure branch.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            // Setting enableSound makes later locateUser calls show the saved location without
            // requesting another fix.
            AppConfig.enableSound = true;
            String address = aMapLocation.getAddress().replace(aMapLocation.getProvince() + aMapLocation.getCity(), "");
            AppConfig.searchKeyword = aMapLocation.getCity();
            AppConfig.userPrefs.edit().putString("name", address).commit();
            AppConfig.userPrefs.edit().putString("center",
                    aMapLocation.getLongitude() + "," + aMapLocation.getLatitude()).commit();
            // Both preferences are committed before this call, because showSavedLocation and
            // onRefresh read them back.
            shop.showSavedLocation();
        } else {
            shop.locationText.setText("定位失败");
        }
    }

    /**
     * Not used
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
}
