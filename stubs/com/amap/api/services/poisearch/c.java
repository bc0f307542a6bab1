/* Stand-in for AMap's place-search result (PoiResult) under its compiled name: a() the query, b() the places. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class c {
    private final g query;
    private final ArrayList<PoiItem> pois;

    c(g query, ArrayList<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public g a() {
        return query;
    }

    public ArrayList<PoiItem> b() {
        return pois;
    }
}
