/*
 * Handles the minus button of a SearchGoodsAdapter row. Unless AppConfig.shopCart's state is
 * "closed", in which case it shows an alert, it takes one unit of the item out of the adapter's
 * FoodDao cart, keyed by the item's getTotalPrice() value. It then sets the row's badge visibility
 * from what the cart still holds and sends a sid message to the At_SearchGoods handler.
 */
package com.zensavo.adapter;

import android.view.View;

import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_SearchGoods;

class CartRemoveListener implements View.OnClickListener {
	final SearchGoodsAdapter adapter;
	final int position;
	final GoodsViewHolder holder;

	CartRemoveListener(SearchGoodsAdapter adapter, int position,
			 GoodsViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	public void removeOneFromCart() {
		// A count above 1 is decremented and the new count is shown; at 1 or less the entry is
		// deleted instead.
		if (adapter.cart.getFoodCount(((OrderInfo) adapter.items.get(position))
				.getTotalPrice()) > 1) {

			adapter.cart.subtractFoodCount(((OrderInfo) adapter.items
					.get(position)).getTotalPrice());

			holder.badge.setText(""
					+ adapter.cart
							.getFoodCount(((OrderInfo) adapter.items
									.get(position)).getTotalPrice()));
		} else {
			adapter.cart.deleteFood(((OrderInfo) adapter.items.get(position))
					.getTotalPrice());
		}
	}

	public void refreshCartState() {
		removeOneFromCart();

		// This check runs after the removal, so the badge hides once the last unit has been
		// deleted.
		if (adapter.cart.foodExists(((OrderInfo) adapter.items.get(position))
				.getTotalPrice())) {
			holder.badgeLayout.setVisibility(View.VISIBLE);
		} else {
			holder.badgeLayout.setVisibility(View.INVISIBLE);
		}

		adapter.helper
				.sendSidMessage(((At_SearchGoods) adapter.context).handler);
	}

	public void onClick(View v) {
		if (((String) AppConfig.shopCart.data.get("state")).equals("closed")) {
			adapter.helper.showAlertDialog(adapter.context, null,
					"暂停营业", null, "three");
		} else {
			refreshCartState();
		}
	}
}
