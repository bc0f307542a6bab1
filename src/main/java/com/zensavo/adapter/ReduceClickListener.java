/*
 * Handles the left minus button of a food-grid row and refuses with an alert when "state" is
 * "closed". Otherwise it lowers or removes the food at items[2*position], keyed by
 * getTotalPrice(), in the adapter's cart. It then switches this holder between the count group and
 * the add block and messages the At_ShopGoods handler.
 */
package com.zensavo.adapter;

import android.view.View;

import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_ShopGoods;

class ReduceClickListener implements View.OnClickListener {

    final FoodGridAdapter adapter;

    int position;
    final FoodViewHolder holder;


    ReduceClickListener(FoodGridAdapter foodGridAdapter, int _position, FoodViewHolder _holder) {
        adapter = foodGridAdapter;

        position = _position;
        holder = _holder;

    }

    public void decrementCount() {

        // Counts above 1 are decremented and shown at once, so 3 becomes "2". A count of 1 or less
        // deletes the food's row.
        if (adapter.cart.getFoodCount(((OrderInfo) adapter.items.get(position*2)).getTotalPrice()) > 1) {

            adapter.cart.subtractFoodCount(((OrderInfo) adapter.items.get(position*2)).getTotalPrice());
            holder.leftCountView.setText("" + adapter.cart.getFoodCount(((OrderInfo) adapter.items.get(position*2)).getTotalPrice()));

        } else {

            adapter.cart.deleteFood(((OrderInfo) adapter.items.get(position*2)).getTotalPrice());

        }

    }


    public void refreshCartView() {

        decrementCount();

        // The food row's presence after the change picks the visible views; only this holder is
        // updated, without rebinding the grid.
        if (adapter.cart.foodExists(((OrderInfo) adapter.items.get(position*2)).getTotalPrice())) {

            holder.leftCountGroup.setVisibility(View.VISIBLE);
            holder.leftAddBlock.setVisibility(View.GONE);

        } else {

            holder.leftCountGroup.setVisibility(View.GONE);
            holder.leftAddBlock.setVisibility(View.VISIBLE);

        }

        adapter.utils.sendSidMessage(((At_ShopGoods) adapter.context).handler);

    }


    @Override
    public void onClick(View view) {
        if (((String) AppConfig.shopCart.params.get("state")).equals("closed")) {
            adapter.utils.showAlertDialog(adapter.context, null, "暂停营业", null, "three");
        } else {
            refreshCartView();
        }
    }
}
