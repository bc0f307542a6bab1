package com.zensavo.fragment;

import android.view.View;

/**
 * Closes the notice banner. cleartid "true" keeps it closed until the server sends a new tid.
 */
class RefreshButtonClickListener implements View.OnClickListener {
    final Fg_Shop shop;

    RefreshButtonClickListener(Fg_Shop shop) {
        this.shop = shop;
    }

    public void onClick(View view) {
        shop.prefs.edit().putString("cleartid", "true").commit();
        shop.listView.removeHeaderView(shop.headerView);
    }
}
