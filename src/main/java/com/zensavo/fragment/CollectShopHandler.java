/*
 * Parses one page of collected shops for Fg_Collect into shopList, turning each shop's tags into
 * Post entries, and advances shopPage for the next request. It keeps the same paging and
 * empty-header rules as the goods handler, applied to the shop list, its adapter and its loading
 * indicator.
 */
package com.zensavo.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.model.Goods;
import com.zensavo.model.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectShopHandler extends RequestCallBack<String> {

	final Fg_Collect owner;

	CollectShopHandler(Fg_Collect owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String content) {

		owner.hideShopLoading();
		owner.showShopError(content);

	}

	@Override
	public void onLoading(long count, long current, boolean progress) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {

		owner.hideShopLoading();
		// An empty body changes nothing, not even shopPage.
		if (!response.result.equals("")) {
			try {
				JSONObject result = new JSONObject(response.result);
				if (result.getBoolean("success")) {
					// A shopPage of 1 marks a fresh load, so the old shops are cleared first.
					if (owner.shopPage == 1) {
						owner.shopList.clear();
					}
					JSONArray shopsArray = result.getJSONArray("shops");
					// shopPage grows only when shops came back, so after an empty page the same
					// page is asked for on the next load.
					if (shopsArray.length() > 0) {
						owner.shopPage++;
					}
					for (int i = 0; i < shopsArray.length(); i++) {
						JSONObject shopJson = shopsArray.getJSONObject(i);
						Goods shop = new Goods();
						// Each JSON key goes into the Goods setter beside it, and the pairing does
						// not follow the names.
						shop.setName(shopJson.getString("start_price"));
						shop.setPrice(shopJson.getString("sold_per_month"));
						shop.setOldPrice(shopJson.getString("name"));
						shop.setStock(shopJson.getString("praise"));
						shop.setDescription(shopJson.getString("state_name"));
						shop.setUnit(shopJson.getString("state_value"));
						shop.setSales(shopJson.getString("sid"));
						shop.setImageUrl(shopJson.getString("image"));
						shop.setDetail(shopJson.getString("delivery_fee"));
						// Every shop must carry a tags array. If one lacks it, the shops already
						// added stay in shopList, the view is not refreshed and the parse error is
						// shown.
						JSONArray reviewArray = shopJson.getJSONArray("tags");
						for (int j = 0; j < reviewArray.length(); j++) {
							JSONObject tag = reviewArray.getJSONObject(j);
							Post review = new Post();
							review.setContent(tag.getString("icon"));
							// The intro is trimmed before it is stored through setTime.
							review.setTime(tag.getString("intro").trim());
							shop.getReviews().add(review);
						}
						owner.shopList.add(shop);
					}
					owner.refreshShopView();
					if (owner.shopList.size() == 0) {
						owner.shopListView.addHeaderView(owner.shopEmptyHeader);
					} else {
						owner.shopAdapter.notifyDataSetChanged();
					}
				} else {
					owner.utils.showFailure(owner.context);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				owner.utils.showParseError(owner.context);
			}
		}

	}

}
