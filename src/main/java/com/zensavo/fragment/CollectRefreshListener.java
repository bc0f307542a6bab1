/*
 * Connects the goods list's refresh and load-more gestures to Fg_Collect's loading.
 */
package com.zensavo.fragment;

import com.zensavo.ListView.LoadRefreshListener;

class CollectRefreshListener implements LoadRefreshListener {

	final Fg_Collect owner;

	CollectRefreshListener(Fg_Collect owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		owner.loadGoods();
	}

	@Override
	public void onRefresh() {
		// Setting page to 1 makes CollectGoodsHandler clear the list before it adds the reply.
		owner.page = 1;
		owner.loadGoods();
	}

}
