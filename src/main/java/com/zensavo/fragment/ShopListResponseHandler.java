/*
 * xUtils request callback that turns a JSON shop-list response into Goods objects stored in the
 * fragment's shops list. On success it stops the loading indicator, strips list headers, clears
 * the list on page 1 and advances the page index. It may re-add a notice header based on a stored
 * tid before parsing each shop and its tags. When the list ends up empty it shows an empty-state
 * header whose text depends on AppConfig.pendingExtra; otherwise it refreshes shopAdapter.
 */
package com.zensavo.fragment;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.model.Goods;
import com.zensavo.model.Post;
import com.zensavo.tool.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家请求回调
 */
class ShopListResponseHandler extends RequestCallBack {
    /**
     * Parses shop pages for this fragment and appends them to shop.shops. pageNo 1 replaces the
     * list and later pages append to it.
     */
    final Fg_Shop shop;

    ShopListResponseHandler(Fg_Shop shop) {
        this.shop = shop;
    }

    /**
     * On a network failure the loading indicator is stopped and the message s is shown as the
     * empty hint.
     */
    public void onFailure(HttpException error, String s) {
        shop.stopListLoading();
        shop.showEmptyHint(s);
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onStart() {
    }

    public void onSuccess(ResponseInfo t) {
        shop.stopListLoading();
        // An empty body does nothing beyond stopping the loading indicator: the list is neither
        // cleared nor redrawn.
        if (!((String) t.result).equals("")) {
            try {
                JSONObject responseJson = new JSONObject((String) t.result);
                // When success is false the list is left untouched and a request-failed message is
                // shown.
                if (responseJson.getBoolean("success")) {
                    //remove header
                    shop.removeHeaderViews();

                    // Clearing happens before parsing. A page-1 response that later throws
                    // JSONException therefore leaves the list empty, and the adapter is not
                    // notified.
                    if (shop.pageNo == 1)
                        shop.shops.clear();
                    JSONArray shopsArray = responseJson.getJSONArray("shops");
                    if (shopsArray.length() > 0) {
                        // The index only advances on a non-empty page, so an empty page asks for
                        // the same index again. For example, pageNo 1 with 20 shops becomes 2.
                        shop.pageNo = 1 + shop.pageNo;
                    }

                    // notice is required: getJSONObject throws if it is missing, which skips all
                    // shop parsing. An absent or empty image means no notice header is shown.
                    JSONObject notice = responseJson.getJSONObject("notice");
                    if (!notice.optString("image").equals("")) {
                        Glide.with(shop.getActivity()).load(notice.getString("image")).into(shop.headerIcon);
                        shop.noticeUrl = notice.optString("url");
                        // A tid that differs from the stored one always shows the header and
                        // resets cleartid to false. For the same tid, the header appears unless
                        // cleartid is stored as true.
                        if (!shop.prefs.getString("tid", "ghghg").equals(notice.optString("tid"))) {
                            shop.listView.addHeaderView(shop.headerView);
                            //reset cleartid and store the new tid when tid is changed
                            shop.prefs.edit().putString("cleartid", "false").commit();
                            shop.prefs.edit().putString("tid", notice.getString("tid")).commit();
                        } else if (!shop.prefs.getString("cleartid", "d").equals("true")) {
                            shop.listView.addHeaderView(shop.headerView);
                        }
                    }
                    // Every key is read with getString, so one shop missing a field throws and
                    // ends the loop. Shops already added from this page stay in the list.
                    for (int i = 0; i < shopsArray.length(); i++) {
                        JSONObject shopJson = shopsArray.getJSONObject(i);
                        Goods goods = new Goods();
                        goods.setName(shopJson.getString("start_price"));
                        goods.setPrice(shopJson.getString("sold_per_month"));
                        goods.setOldPrice(shopJson.getString("name"));
                        goods.setStock(shopJson.getString("praise"));
                        goods.setDescription(shopJson.getString("state_name"));
                        goods.setUnit(shopJson.getString("state_value"));
                        goods.setSales(shopJson.getString("sid"));
                        goods.setImageUrl(shopJson.getString("image"));
                        goods.setDetail(shopJson.getString("free_price"));
                        goods.setBrand(shopJson.getString("distance"));

                        // Each tag becomes a Post. tid goes into status, icon into content (the
                        // URL that ShopAdapter loads), and the trimmed intro into time (the text
                        // ShopAdapter shows).
                        JSONArray tagsArray = shopJson.getJSONArray("tags");
                        for (int j = 0; j < tagsArray.length(); j++) {
                            JSONObject tagJson = tagsArray.getJSONObject(j);
                            Post post = new Post();
                            post.setStatus(tagJson.getString("tid"));
                            post.setContent(tagJson.getString("icon"));
                            post.setTime(tagJson.getString("intro").trim());
                            goods.getReviews().add(post);
                        }
                        shop.shops.add(goods);
                    }
                    // The list is empty here only when page 1 had no shops.
                    if (shop.shops.size() == 0) {
                        // A non-empty pendingExtra picks one hint and hides switchText; an empty
                        // one picks the other hint and shows switchText.
                        if (!AppConfig.pendingExtra.equals("")) {
                            shop.headerText.setText("没有商家 切换其他类别试试");
                            shop.switchText.setVisibility(android.view.View.GONE);
                        } else {
                            shop.headerText.setText("亲，这附近暂无商家!\n如需帮助请联系客服！");
                            shop.switchText.setVisibility(android.view.View.VISIBLE);
                        }
                        // Headers are removed again so that only subHeaderView shows, including
                        // any notice header added just above.
                        shop.removeHeaderViews();
                        shop.listView.addHeaderView(shop.subHeaderView);
                    } else
                        shop.shopAdapter.notifyDataSetChanged();
                } else {
                    shop.uiUtils.showRequestFailed(shop.activity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                shop.uiUtils.showDataError(shop.activity);
            }
        }
    }
}
