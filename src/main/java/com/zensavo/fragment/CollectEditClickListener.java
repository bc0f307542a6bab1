package com.zensavo.fragment;

import android.view.View;

class CollectEditClickListener implements View.OnClickListener {

	final Fg_Collect owner;

	CollectEditClickListener(Fg_Collect owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Shows both loading indicators, then reloads both lists from page 1 as message 111 does;
		// the answers close the indicators.
		owner.showGoodsLoading();
		owner.showShopLoading();
		owner.resetGoodsPage();
		owner.loadGoods();
		owner.shopPage = 1;
		owner.loadCollects();
	}

}
