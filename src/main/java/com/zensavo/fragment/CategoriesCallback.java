package com.zensavo.fragment;

import com.zensavo.model.SearchResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the category tree for the popup. The first entry is "all shops" with id -1, followed by
 * each top-level category holding its sub-categories as items.
 */
class CategoriesCallback extends com.b.a.c.a.d {
    final Fg_Shop shop;

    CategoriesCallback(Fg_Shop shop) {
        super();
        this.shop = shop;
    }

    @Override
    public void onFailure(com.b.a.b.b error, String message) {
        // hasCategories stays false, so the refresh-message button will retry.
        shop.hasCategories = false;
    }

    @Override
    public void onLoading(long l, long j, boolean flag) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(com.b.a.c.h response) {
        JSONObject obj;
        SearchResult searchResult;
        int i;
        JSONArray array;
        SearchResult searchResult2 = new SearchResult();
        searchResult2.setPageNo(-1);
        searchResult2.setKeyword("全部商家");
        // The "all" entry is added before parsing, so it is present even when parsing fails.
        shop.categories.add(searchResult2);
        try {
            obj = new JSONObject((String) response.a);
            array = obj
                    .getJSONArray("categories");
            for (i = 0; i < array.length(); i++) {
                obj = array.getJSONObject(i);
                searchResult = new SearchResult();
                searchResult.setPageNo(obj.getInt("id"));
                searchResult.setKeyword(obj.getString("name"));
                JSONArray array2 = obj
                        .getJSONArray("categories");
                for (int j = 0; j < array2
                        .length(); j++) {
                    obj = array2
                            .getJSONObject(j);
                    searchResult2 = new SearchResult();
                    searchResult2.setPageNo(obj
                            .getInt("id"));
                    searchResult2.setKeyword(obj.getString("name"));
                    searchResult.getItems().add(searchResult2);
                }
                // The flag turns true after the first complete top-level category. A JSONException
                // later on keeps the entries already added.
                shop.hasCategories = true;
                shop.categories
                        .add(searchResult);
                shop.categoryAdapter.notifyDataSetChanged();
            }

            return;
        } catch (JSONException e) {
            e.printStackTrace();
            shop.uiUtils.showParseError(shop.activity);
        }
    }
}
