/*
 * Opens At_ShopGoods for a tapped shop row. It first writes the shop's getSales() value, as a
 * string, into AppConfig.shopCart.params under "sid". The food-grid listeners then read that key
 * as the current shop and compare it with the cart's shop.
 */
package com.zensavo.adapter;

import android.content.Intent;
import android.view.View;

import com.zensavo.model.Goods;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_ShopGoods;

class ShopClickListener implements View.OnClickListener {

    final ShopListAdapter adapter;

    int position;

    ShopClickListener(ShopListAdapter shopListAdapter, int _position) {
        adapter = shopListAdapter;
        position = _position;
    }


    @Override
    public void onClick(View view) {

        AppConfig.shopCart.params.put("sid", "" + ((Goods) adapter.items.get(position)).getSales());

        Intent shopIntent = new Intent(adapter.context, At_ShopGoods.class);
        adapter.context.startActivity(shopIntent);

    }
}
