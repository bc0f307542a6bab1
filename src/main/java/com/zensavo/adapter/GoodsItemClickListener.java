/*
 * Opens At_FoodInfo when a GoodsListAdapter row is tapped, first storing the row item's
 * getTotalPrice() in the static AppConfig.currentShopId. The Intent carries no extras, so that id
 * travels only through the static field.
 */
package com.zensavo.adapter;

import android.content.Intent;
import android.view.View;

import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_FoodInfo;

class GoodsItemClickListener implements View.OnClickListener {
    final int position;
    final GoodsListAdapter adapter;

    GoodsItemClickListener(GoodsListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppConfig.currentShopId = ((OrderInfo) adapter.items.get(position)).getTotalPrice();
        Intent intent = new Intent(adapter.context, At_FoodInfo.class);
        adapter.context.startActivity(intent);
    }
}
