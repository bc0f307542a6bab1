/*
 * Small replacement for AMap's place search (PoiSearch): setOnPoiSearchListener sets the listener,
 * searchPOIAsyn() searches the places below whose name or address holds the keyword, within the
 * query's city, on a background thread; the result is posted to the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Unlike AMap's PoiSearch, which asks AMap's online service, this stub ignores the Context and
 * never uses the network. It filters the fixed twelve-place table below by keyword and city, pages
 * the matches, and always reports code 0.
 */
public class PoiSearch {
    private static final String[] PLACES = {
            "天河城|广州市|天河区|天河路208号|23.1325|113.3226",
            "正佳广场|广州市|天河区|天河路228号|23.1318|113.3268",
            "天河体育中心|广州市|天河区|天河路299号|23.1385|113.3243",
            "广州东站|广州市|天河区|林和中路|23.1508|113.3246",
            "花城广场|广州市|天河区|珠江新城花城大道|23.1190|113.3245",
            "华南理工大学|广州市|天河区|五山路381号|23.1543|113.3465",
            "暨南大学|广州市|天河区|黄埔大道西601号|23.1311|113.3470",
            "岗顶|广州市|天河区|天河路与石牌西路交界|23.1355|113.3400",
            "北京路步行街|广州市|越秀区|北京路|23.1250|113.2690",
            "广州火车站|广州市|越秀区|环市西路159号|23.1490|113.2570",
            "世界之窗|深圳市|南山区|深南大道9037号|22.5364|113.9735",
            "深圳北站|深圳市|龙华区|致远中路|22.6090|114.0290"};
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            public void run() {
                ArrayList<PoiItem> found = new ArrayList<PoiItem>();
                String city = query.city.replace("市", "");
                int skip = query.pageNum * query.pageSize;
                for (String place : PLACES) {
                    String[] p = place.split("\\|");
                    if (query.keyword.isEmpty() || !p[1].contains(city)
                            || !(p[0] + p[2] + p[3]).contains(query.keyword)) continue;
                    if (skip-- > 0) continue;
                    if (found.size() == query.pageSize) break;
                    found.add(new PoiItem(p[0], p[1], p[2], p[3],
                            new LatLonPoint(Double.parseDouble(p[4]), Double.parseDouble(p[5]))));
                }
                final PoiResult result = new PoiResult(query, found);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onPoiSearched(result, 0);
                    }
                });
            }
        }).start();
    }

    /** The place-search listener; code 0 is success. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemDetailSearched(PoiItemDetail detail, int code);
    }

    /** The place query: keyword, type, city; setPageSize(n) the page size, setPageNum(n) the page number from 0. */
    public static class Query {
        final String keyword, city;
        int pageSize = 20, pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }
}
