/* Stand-in for AMap's place-search listener (OnPoiSearchListener) under its compiled name; code 0 is success. */
package com.amap.api.services.poisearch;

public interface f {
    void onPoiSearched(c result, int code);

    void onPoiItemDetailSearched(PoiItemDetail detail, int code);
}
