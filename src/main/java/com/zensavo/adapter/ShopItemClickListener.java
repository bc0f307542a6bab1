/*
 * Opens At_ShopGoods for a collected food's shop by writing the row item's getShopName() as "sid"
 * in the global AppConfig.shopCart values. The Intent carries the extra "collect" set to
 * "foodCollect".
 */
package com.zensavo.adapter;

import android.content.Intent;
import android.view.View;

import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_ShopGoods;

class ShopItemClickListener implements View.OnClickListener {
    final int position;
    final FoodCollectAdapter adapter;

    ShopItemClickListener(FoodCollectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The overwrite is global, so any code reading shopCart's "sid" sees this shop from here
        // on.
        AppConfig.shopCart.values.put("sid", ((OrderInfo) adapter.items.get(position)).getShopName());
        Intent intent = new Intent(adapter.context, At_ShopGoods.class);
        intent.putExtra("collect", "foodCollect");
        adapter.context.startActivity(intent);
    }
}
