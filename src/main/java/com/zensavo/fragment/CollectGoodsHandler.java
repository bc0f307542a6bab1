/*
 * Parses one page of collected goods for Fg_Collect and merges it into goodsList. It advances
 * owner.page so the next load asks for the following page. Every answer hides the loading
 * indicator, and failures go to showGoodsError.
 */
package com.zensavo.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.model.OrderInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CollectGoodsHandler extends RequestCallBack<String> {

	final Fg_Collect owner;

	CollectGoodsHandler(Fg_Collect owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String content) {

		owner.hideGoodsLoading();
		owner.showGoodsError(content);

	}

	@Override
	public void onLoading(long count, long current, boolean progress) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {

		owner.hideGoodsLoading();
		// An empty body skips parsing entirely, so neither the list nor the page counter changes.
		if (!response.result.equals("")) {
			try {
				JSONObject result = new JSONObject(response.result);
				if (result.getBoolean("success")) {
					// Page 1 means a fresh load, so earlier items are dropped before the new ones
					// are appended.
					if (owner.page == 1) {
						owner.goodsList.clear();
					}
					JSONArray goodsArray = result.getJSONArray("goods");
					// The page advances only when items came back. If page 1 returns three goods,
					// page becomes 2; an empty page 2 leaves it at 2 for the next try.
					if (goodsArray.length() > 0) {
						owner.page++;
					}
					for (int i = 0; i < goodsArray.length(); i++) {
						JSONObject goodsJson = goodsArray.getJSONObject(i);
						OrderInfo goods = new OrderInfo();
						// Each JSON key is stored through the OrderInfo setter beside it, whatever
						// that setter's name says.
						goods.setShopName(goodsJson.getString("sid"));
						goods.setTotalPrice(goodsJson.getString("id"));
						goods.setRemark(goodsJson.getString("image"));
						goods.setOrderStatus(goodsJson.getString("name"));
						owner.goodsList.add(goods);
					}
					owner.refreshGoodsView();
					// An empty result adds the empty header instead of notifying the adapter.
					if (owner.goodsList.size() == 0) {
						owner.goodsListView.addHeaderView(owner.goodsEmptyHeader);
					} else {
						owner.goodsAdapter.notifyDataSetChanged();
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
