/*
 * On message 111, clears Fg_MyOrder's orders, scrolls the list to the top, opens its header to
 * headerHeight dp, and then calls onRefresh.
 */
package com.zensavo.fragment;

import android.os.Handler;
import android.os.Message;

class OrderRefreshHandler extends Handler {

	final Fg_MyOrder owner;

	OrderRefreshHandler(Fg_MyOrder owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 111) {
			owner.clearOrders();
			owner.listView.setSelection(0);
			owner.listView.getmHeaderView().setVisiableHeight(
					owner.utils.dpToPx(owner.context, owner.utils.headerHeight));
			owner.onRefresh();
		}
	}
}
