/*
 * Handles the answer to the paged all-goods request from GoodsListFragment.loadAllGoods and writes
 * the results straight into that fragment's fields. Every outcome first stops the list animations
 * through updateFooterVisibility. A failure then may show the retry header. A successful answer
 * resets sections on page 1, advances page, hands the categories to parseCategories and rebuilds
 * goldenGoods, which drives the three banner images.
 */
package com.zensavo.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.R;
import com.zensavo.model.OrderInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AllGoodsCallback extends RequestCallBack {
  public void onFailure(HttpException httpException, String strMsg) {
    owner.updateFooterVisibility();
    owner.showErrorHeader(strMsg);
  }

  public void onLoading(long count, long current, boolean isUploading) {
  }

  public void onStart() {
  }

  public void onSuccess(ResponseInfo objectResponse) {
    owner.updateFooterVisibility();

    // An empty body is ignored with no message.
    if (!((String) objectResponse.result).equals("")) {
      try {
        JSONObject jsonObject = new JSONObject((String) objectResponse.result);

        if (jsonObject.getBoolean("success")) {
          // Only a first-page answer replaces the list; later pages append to sections, which is
          // how load-more grows it.
          if (owner.page == 1) {
            owner.sections.clear();
          }

          JSONArray categories = jsonObject.getJSONArray("categories");
          // page advances only when this answer had categories, so after an empty page the next
          // load-more asks for the same page again.
          if (categories.length() > 0) {
            owner.page += 1;
          }

          owner.parseCategories(jsonObject);

          // parse golden goods
          owner.goldenGoods.clear();

          // goldenGoods is rebuilt from every successful answer, whatever the page. Each entry's
          // name, price, praise, gid and image go into the OrderInfo setters below.
          JSONArray goldenArray = jsonObject.getJSONArray("golden_goods");
          for (int i = 0; i < goldenArray.length(); i++) {
            JSONObject goodsJson = goldenArray.getJSONObject(i);
            OrderInfo orderInfo = new OrderInfo();

            orderInfo.setOrderStatus(goodsJson.getString("name"));
            orderInfo.setPayTime(goodsJson.getString("price"));
            orderInfo.setAddress(goodsJson.getString("praise"));
            orderInfo.setTotalPrice(goodsJson.getString("gid"));
            orderInfo.setRemark(goodsJson.getString("image"));

            owner.goldenGoods.add(orderInfo);
          }

          // Each banner slot up to the count gets its image and becomes clickable; the rest show
          // kindl_no_img and stop responding. With zero or more than three entries none of these
          // branches runs, and the banners keep what they showed before.
          if (owner.goldenGoods.size() == 1) {
            owner.loadGoodsImage(0, owner.firstBannerImage);
            owner.secondBannerImage.setImageResource(R.drawable.kindl_no_img);
            owner.thirdBannerImage.setImageResource(R.drawable.kindl_no_img);

            owner.firstBannerImage.setClickable(true);
            owner.secondBannerImage.setClickable(false);
            owner.thirdBannerImage.setClickable(false);

          } else if (owner.goldenGoods.size() == 2) {
            owner.loadGoodsImage(0, owner.firstBannerImage);
            owner.loadGoodsImage(1, owner.secondBannerImage);
            owner.thirdBannerImage.setImageResource(R.drawable.kindl_no_img);

            owner.firstBannerImage.setClickable(true);
            owner.secondBannerImage.setClickable(true);
            owner.thirdBannerImage.setClickable(false);

          } else if (owner.goldenGoods.size() == 3) {
            owner.loadGoodsImage(0, owner.firstBannerImage);
            owner.loadGoodsImage(1, owner.secondBannerImage);
            owner.loadGoodsImage(2, owner.thirdBannerImage);

            owner.firstBannerImage.setClickable(true);
            owner.secondBannerImage.setClickable(true);
            owner.thirdBannerImage.setClickable(true);
          }
        } else {
          // When success is false, lists and page stay as they were.
          owner.helper.showExceptionToast(owner.activity);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        owner.helper.showParseError(owner.activity);
      }
    }
  }

  AllGoodsCallback(GoodsListFragment owner) {
    this.owner = owner;
  }

  final GoodsListFragment owner;
}
