/*
 * Retry button of ShopDetailFragment. It opens the pull header to refreshHeaderHeight so the
 * loading state shows, then reloads the shop details through onRefresh.
 */
package com.zensavo.fragment;

import android.view.View;

class ShopHeaderRefreshClickListener
        implements View.OnClickListener {
    ShopHeaderRefreshClickListener(ShopDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.listView.getmHeaderView().setVisiableHeight(owner.helper.dpToPx(owner.activity, owner.helper.refreshHeaderHeight));
        owner.onRefresh();
    }

    final ShopDetailFragment owner;
}
