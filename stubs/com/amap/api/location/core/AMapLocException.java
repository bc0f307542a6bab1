/* Stand-in for AMap's location error: code 0 means the fix is good. */
package com.amap.api.location.core;

public class AMapLocException {
    private final int code;

    public AMapLocException(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
