/*
 * Parses the intro response into three Post groups for the fragment's third drop-down menu, then
 * refreshes sortAdapter. The response must be a JSON array whose entries 0, 1 and 2 each hold an
 * "items" array. Each group's heading goes into time, and each item maps name to name, icon to
 * content and intro to time. hasIntros decides whether that menu opens.
 */
package com.zensavo.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.model.Post;

import org.json.JSONArray;
import org.json.JSONException;

class ShopInfoCallback extends RequestCallBack {
    final Fg_Shop shop;

    ShopInfoCallback(Fg_Shop shop) {
        super();
        this.shop = shop;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // Leaves the menu disabled, so the refresh-message button retries loadIntros.
        shop.hasIntros = false;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        JSONArray sections;
        JSONArray servicesArray;
        Post servicePost;
        JSONArray annArray;
        Post annPost;
        JSONArray tagsArray;
        Post tagPost;
        try {
            // A missing section or key throws JSONException; groups already added stay in intros,
            // and hasIntros keeps its previous value.
            sections = new JSONArray((String) response.result);
            servicesArray = sections.getJSONObject(0).getJSONArray("items");
            servicePost = new Post();
            servicePost.setTime("城小二");
            for (int s = 0; s < servicesArray.length(); s++) {
                Post item = new Post();
                item.setName(servicesArray.getJSONObject(s).getString("name"));
                item.setContent(servicesArray.getJSONObject(s).getString("icon"));
                item.setTime(servicesArray.getJSONObject(s).getString("intro"));
                servicePost.getComments().add(item);
            }

            shop.intros.add(servicePost);
            annArray = sections.getJSONObject(1).getJSONArray("items");
            annPost = new Post();
            annPost.setTime("关于商家状态说明");

            for (int i = 0; i < annArray.length(); i++) {
                Post item = new Post();
                // Unlike the first group, these items also keep their id in status.
                item.setStatus(annArray.getJSONObject(i).getString("id"));
                item.setName(annArray.getJSONObject(i).getString("name"));
                item.setContent(annArray.getJSONObject(i).getString("icon"));
                item.setTime(annArray.getJSONObject(i).getString("intro"));
                annPost.getComments().add(item);
            }

            shop.intros.add(annPost);
            tagsArray = sections.getJSONObject(2).getJSONArray("items");
            tagPost = new Post();
            tagPost.setTime("标签说明");

            for (int i = 0; i < tagsArray.length(); i++) {
                Post item = new Post();
                item.setStatus(tagsArray.getJSONObject(i).getString("id"));
                item.setName(tagsArray.getJSONObject(i).getString("name"));
                item.setContent(tagsArray.getJSONObject(i).getString("icon"));
                item.setTime(tagsArray.getJSONObject(i).getString("intro"));
                tagPost.getComments().add(item);
            }
            // hasIntros becomes true only after all three sections have parsed.
            shop.hasIntros = true;
            shop.intros.add(tagPost);
            shop.sortAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            shop.uiUtils.showParseError(shop.activity);
        }
    }
}
