/*
 * Lets other code drive GoodsListFragment through its public handler field.
 */
package com.zensavo.fragment;

import android.os.Handler;
import android.os.Message;

class HeaderMessageHandler extends Handler {
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 111 opens the pull header to refreshHeaderHeight, scrolls to the top and refreshes. 333
        // only redraws the list. Any other code does nothing.
        if (msg.what == 111) {
            owner.listView.getmHeaderView().setVisiableHeight(owner.helper.dpToPx(owner.activity, owner.helper.refreshHeaderHeight));
            owner.listView.setSelection(0);
            owner.onRefresh();

        } else if (msg.what == 333) {
            owner.adapter.notifyDataSetChanged();
        }
    }

    HeaderMessageHandler(GoodsListFragment owner) {
        this.owner = owner;
    }

    final GoodsListFragment owner;
}
