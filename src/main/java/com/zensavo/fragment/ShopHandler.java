package com.zensavo.fragment;

import android.os.Handler;
import android.os.Message;

import com.zensavo.model.Goods;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fg_Shop's handler. 111 category, 333 sort order and 444 tag come from the three popups with
 * obj = {"str": label, "sortStr": value}; 678 (after the update-cart button) validates the cart.
 */
class ShopHandler extends Handler {
    final Fg_Shop shop;

    ShopHandler(Fg_Shop shop) {
        this.shop = shop;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HashMap map = (HashMap) msg.obj;
        if (msg.what == 111) {
            shop.categoryText.setText((String) map.get("str"));
            AppConfig.pendingData = (String) map.get("sortStr");
            shop.categoryPopup.dismiss();
            shop.updateQueryAndRefresh();
        } else if (msg.what == 333) {
            shop.distanceText.setText((String) map.get("str"));
            AppConfig.defaultSort = (String) map.get("sortStr");
            shop.distancePopup.dismiss();
            shop.listView.getmHeaderView().setVisiableHeight(shop.uiUtils.dpToPx(shop.activity, shop.uiUtils.headerHeight));
            shop.onRefresh();
        } else if (msg.what == 444) {
            shop.sortText.setText((String) map.get("str"));
            AppConfig.sortKeyword = (String) map.get("sortStr");
            shop.sortPopup.dismiss();
            shop.updateQueryAndRefresh();
        } else if (msg.what == 678) {
            // The shops and goods of the local cart go to the server as comma-separated ids.
            String sids = "", gids = "";
            ArrayList shops = shop.cart.getShops();
            for (int i = 0; i < shops.size(); i++)
                sids += (i > 0 ? "," : "") + ((Goods) shops.get(i)).getSales();
            ArrayList foods = shop.cart.getAvailableFoods();
            for (int i = 0; i < foods.size(); i++)
                gids += (i > 0 ? "," : "") + ((OrderInfo) foods.get(i)).getTotalPrice();
            shop.validateCart(sids, gids);
        }
    }
}
