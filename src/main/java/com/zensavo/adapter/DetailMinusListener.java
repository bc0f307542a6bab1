/*
 * Handles a FoodGridAdapter row's minus button by removing one unit of the row's item from the
 * FoodDao cart. It then toggles the row between its count group and add block and calls
 * sendSidMessage with the At_ShopGoods handler.
 */
package com.zensavo.adapter;

import android.view.View;

import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_ShopGoods;

/**
 * Minus button for one row of a FoodGridAdapter. The row's item is read from index position * 2 +
 * 1 of the adapter's items, so row 2 reads index 5.
 */
class DetailMinusListener implements View.OnClickListener {
    final int position;
    final FoodViewHolder holder;
    final FoodGridAdapter adapter;

    DetailMinusListener(FoodGridAdapter adapter, int position, FoodViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public void decrementCount() {
        // Above one unit the count drops and is shown, e.g. 3 becomes 2; at one or less the food
        // record is deleted instead, and the count text is left for the visibility step.
        if (adapter.cart.getFoodCount(((OrderInfo) adapter.items.get(position * 2 + 1)).getTotalPrice()) > 1) {
            adapter.cart.subtractFoodCount(((OrderInfo) adapter.items.get(position * 2 + 1)).getTotalPrice());
            holder.rightCountView.setText("" + adapter.cart.getFoodCount(((OrderInfo) adapter.items.get(position * 2 + 1)).getTotalPrice()));
        } else {
            adapter.cart.deleteFood(((OrderInfo) adapter.items.get(position * 2 + 1)).getTotalPrice());
        }
    }

    public void updateCartState() {
        decrementCount();

        // Visibility follows whether the cart still holds the item after the decrement.
        if (adapter.cart.foodExists(((OrderInfo) adapter.items.get(position * 2 + 1)).getTotalPrice())) {
            holder.rightCountGroup.setVisibility(View.VISIBLE);
            holder.rightAddBlock.setVisibility(View.GONE);
        } else {
            holder.rightCountGroup.setVisibility(View.GONE);
            holder.rightAddBlock.setVisibility(View.VISIBLE);
        }
        adapter.utils.sendSidMessage(((At_ShopGoods) adapter.context).handler);
    }

    @Override
    public void onClick(View v) {
        // A closed shop only gets the alert, and the cart stays unchanged.
        if (AppConfig.shopCart.values.get("state").equals("closed")) {
            adapter.utils.showAlertDialog(adapter.context, null, "暂停营业", null, "three");
        } else {
            updateCartState();
        }
    }
}
