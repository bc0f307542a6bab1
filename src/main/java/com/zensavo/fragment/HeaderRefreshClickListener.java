/*
 * Retry button of GoodsListFragment. It opens the pull header to refreshHeaderHeight so the
 * loading state shows, then reloads through onRefresh.
 */
package com.zensavo.fragment;

import android.view.View;

class HeaderRefreshClickListener
        implements View.OnClickListener {
    HeaderRefreshClickListener(GoodsListFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        owner.listView.getmHeaderView().setVisiableHeight(owner.helper.dpToPx(owner.activity, owner.helper.refreshHeaderHeight));
        owner.onRefresh();
    }

    final GoodsListFragment owner;
}
