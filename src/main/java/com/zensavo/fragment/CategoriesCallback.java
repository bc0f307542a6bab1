/*
 * Parses the server's category tree into the shop fragment's category list and refreshes its
 * drop-down adapter. The fragment's hasCategories flag decides whether the category menu may open,
 * and it stays false on network failure.
 */
package com.zensavo.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.model.SearchResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoriesCallback extends RequestCallBack {
    final Fg_Shop shop;

    CategoriesCallback(Fg_Shop shop) {
        super();
        this.shop = shop;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // Keeps the category menu closed, so the refresh-message button in Fg_Shop retries
        // loadCategories.
        shop.hasCategories = false;
    }

    @Override
    public void onLoading(long l, long j, boolean flag) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        JSONObject obj;
        SearchResult category;
        int i;
        JSONArray categoryArray;
        // A fixed first entry with pageNo -1 is added before parsing, so it is present even if
        // parsing then fails; the refresh button clears the list before reloading so no second
        // copy appears.
        SearchResult item = new SearchResult();
        item.setPageNo(-1);
        item.setKeyword("全部商家");
        shop.categories.add(item);
        try {
            obj = new JSONObject((String) response.result);
            categoryArray = obj
                    .getJSONArray("categories");
            for (i = 0; i < categoryArray.length(); i++) {
                obj = categoryArray.getJSONObject(i);
                category = new SearchResult();
                // The category id goes into pageNo and its name into keyword; each child object
                // becomes one entry in the parent's items.
                category.setPageNo(obj.getInt("id"));
                category.setKeyword(obj.getString("name"));
                JSONArray subCategoryArray = obj
                        .getJSONArray("categories");
                for (int j = 0; j < subCategoryArray
                        .length(); j++) {
                    obj = subCategoryArray
                            .getJSONObject(j);
                    item = new SearchResult();
                    item.setPageNo(obj
                            .getInt("id"));
                    item.setKeyword(obj.getString("name"));
                    category.getItems().add(item);
                }
                // Set only after a top-level category has parsed, so an empty categories array
                // leaves the menu disabled.
                shop.hasCategories = true;
                shop.categories
                        .add(category);
                shop.categoryAdapter.notifyDataSetChanged();
            }

            return;
        } catch (JSONException e) {
            e.printStackTrace();
            shop.uiUtils.showParseError(shop.activity);
        }
    }
}
