/*
 * Opens At_FoodInfo for one banner entry of GoodsListFragment.
 */
package com.zensavo.fragment;

import android.content.Intent;
import android.view.View;

import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_FoodInfo;

class GoodsItemClickListener
        implements View.OnClickListener {
    GoodsItemClickListener(GoodsListFragment owner, int position) {
        this.owner = owner;

        this.position = position;
    }

    public void onClick(View v) {
        // position is fixed when the listener is made and indexes goldenGoods as it is at click
        // time. The gid kept through setTotalPrice becomes AppConfig.currentShopId.
        AppConfig.currentShopId = ((OrderInfo) owner.goldenGoods.get(position)).getTotalPrice();

        Intent intent = new Intent(owner.activity, At_FoodInfo.class);
        owner.startActivity(intent);
    }

    final int position;
    final GoodsListFragment owner;
}
