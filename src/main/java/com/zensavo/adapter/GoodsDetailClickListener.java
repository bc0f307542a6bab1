/*
 * Row click handler in SearchGoodsAdapter that opens At_FoodInfo for the clicked item.
 */
package com.zensavo.adapter;

import android.content.Intent;
import android.view.View;

import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_FoodInfo;

class GoodsDetailClickListener implements View.OnClickListener {
	final SearchGoodsAdapter adapter;
	final int position;

	GoodsDetailClickListener(SearchGoodsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The item's getTotalPrice() value is stored in the static AppConfig.currentShopId, and
		// the intent carries no extras.
		AppConfig.currentShopId = ((OrderInfo) adapter.items.get(position))
				.getTotalPrice();

		Intent jumpTo = new Intent(adapter.context, At_FoodInfo.class);
		adapter.context.startActivity(jumpTo);
	}
}
