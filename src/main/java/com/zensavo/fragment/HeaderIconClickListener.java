package com.zensavo.fragment;

import android.content.Intent;
import android.view.View;

import com.zensavo.view.At_Url;

/**
 * Opens the notice banner's page (its url is kept in Fg_Shop.noticeUrl).
 */
class HeaderIconClickListener implements View.OnClickListener {
    final Fg_Shop shop;

    HeaderIconClickListener(Fg_Shop shop) {
        this.shop = shop;
    }

    public void onClick(View view) {
        Intent intent = new Intent(shop.activity, At_Url.class);
        intent.putExtra("class", "Fg_Shop");
        intent.putExtra("url", shop.noticeUrl);
        shop.startActivity(intent);
    }
}
