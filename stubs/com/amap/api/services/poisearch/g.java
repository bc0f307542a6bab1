/* Stand-in for AMap's place query (PoiSearch.Query) under its compiled name: keyword, type, city; b(n) page size, a(n) page number from 0. */
package com.amap.api.services.poisearch;

public class g {
    final String keyword, city;
    int pageSize = 20, pageNum;

    public g(String keyword, String type, String city) {
        this.keyword = keyword == null ? "" : keyword.trim();
        this.city = city == null ? "" : city;
    }

    public void b(int size) {
        pageSize = size;
    }

    public void a(int num) {
        pageNum = num;
    }
}
