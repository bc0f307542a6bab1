/*
 * Removes one unit of a GoodsListAdapter row's item from the FoodDao cart, updates or hides the
 * row's cart controls, and calls sendSidMessage with the At_ShopGoods handler.
 */
package com.zensavo.adapter;

import android.view.View;

import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_ShopGoods;

/**
 * Minus button for one GoodsListAdapter row. The item index is the row position itself.
 */
class ItemMinusListener implements View.OnClickListener {
    final int position;
    final GoodsListViewHolder holder;
    final GoodsListAdapter adapter;

    ItemMinusListener(GoodsListAdapter adapter, int position, GoodsListViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public void decrementCount() {
        // A count of 3 becomes 2 and is shown; at 1 the food record is deleted and the count text
        // is not rewritten, leaving the row to the visibility step below.
        if (adapter.cart.getFoodCount(((OrderInfo) adapter.items.get(position)).getTotalPrice()) > 1) {
            adapter.cart.subtractFoodCount(((OrderInfo) adapter.items.get(position)).getTotalPrice());
            holder.countView.setText("" + adapter.cart.getFoodCount(((OrderInfo) adapter.items.get(position)).getTotalPrice()));
        } else {
            adapter.cart.deleteFood(((OrderInfo) adapter.items.get(position)).getTotalPrice());
        }
    }

    public void updateCartState() {
        decrementCount();
        if (adapter.cart.foodExists(((OrderInfo) adapter.items.get(position)).getTotalPrice())) {
            holder.cartLayout.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the controls' space in the row; the adapter's next bind sets GONE
            // instead.
            holder.cartLayout.setVisibility(View.INVISIBLE);
        }

        adapter.helper.sendSidMessage(((At_ShopGoods) adapter.context).handler);
    }

    @Override
    public void onClick(View v) {
        // In a closed shop the tap only shows the alert.
        if (AppConfig.shopCart.values.get("state").equals("closed")) {
            adapter.helper.showAlertDialog(adapter.context, null, "暂停营业", null, "three");
        } else {
            updateCartState();
        }

    }
}
