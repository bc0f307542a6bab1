/*
 * Handles the answer to GoodsListFragment.loadCategoryGoods, which asks for one category's goods.
 * This answer has no paging: on success sections is always cleared before parseCategories refills
 * it, and goldenGoods and the banners are left alone.
 */
package com.zensavo.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CategoryGoodsCallback extends RequestCallBack {
  public void onFailure(HttpException httpException, String strMsg) {
    owner.updateFooterVisibility();
    owner.showErrorHeader(strMsg);
  }

  public void onLoading(long count, long current, boolean isUploading) {
  }

  public void onStart() {
  }

  public void onSuccess(ResponseInfo objectResponse) {
    try {
      owner.updateFooterVisibility();
      // Unlike the all-goods answer, an empty body is not skipped here; the JSONObject constructor
      // rejects it and the catch below shows the toast.
      JSONObject jsonObject = new JSONObject((String) objectResponse.result);

      if (jsonObject.getBoolean("success")) {
        owner.sections.clear();
        owner.parseCategories(jsonObject);
      } else {
        owner.helper.showExceptionToast(owner.activity);
      }
    } catch (JSONException e) {
      // A parse error shows the same data error as an answer without success.
      e.printStackTrace();
      owner.helper.showExceptionToast(owner.activity);
    }
  }

  CategoryGoodsCallback(GoodsListFragment owner) {
    this.owner = owner;
  }

  final GoodsListFragment owner;
}
