/*
 * Opens At_FoodInfo for a row's right food. It stores items[2*position+1].getTotalPrice() in
 * AppConfig.currentShopId, so row 3 reads items[7]. The Intent itself carries no extras.
 */
package com.zensavo.adapter;

import android.content.Intent;
import android.view.View;

import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_FoodInfo;

class RightItemClickListener implements View.OnClickListener {

    final FoodGridAdapter adapter;

    int position;

    RightItemClickListener(FoodGridAdapter foodGridAdapter, int _position) {
        adapter = foodGridAdapter;
        position = _position;
    }


    @Override
    public void onClick(View view) {

        AppConfig.currentShopId = ((OrderInfo) adapter.items.get(position * 2 + 1)).getTotalPrice();
        Intent intent = new Intent(adapter.context, At_FoodInfo.class);
        adapter.context.startActivity(intent);

    }
}
