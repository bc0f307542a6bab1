/*
 * Stand-in for AMap's location device: each request gets one fix, posted to the main thread, from
 * the settings location.latitude, location.longitude, location.address, location.province,
 * location.city and location.street (error code 1 when no latitude is set).
 * removeUpdates and destroy drop fixes not yet delivered.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zensavo.tool.AppHelper;

public class LocationManagerProxy {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        String lat = AppHelper.setting(context, "location.latitude");
        final AMapLocation fix = lat == null || lat.isEmpty() ? new AMapLocation(1, 0, 0, "", "", "", "")
                : new AMapLocation(0, Double.parseDouble(lat),
                        Double.parseDouble(AppHelper.setting(context, "location.longitude")), get("address"),
                        get("province"), get("city"), get("street"));
        handler.postAtTime(new Runnable() {
            public void run() {
                listener.onLocationChanged(fix);
            }
        }, listener, SystemClock.uptimeMillis());
    }

    private String get(String key) {
        String v = AppHelper.setting(context, "location." + key);
        return v == null ? "" : v;
    }

    public void removeUpdates(AMapLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
