package com.zensavo.fragment;

import android.os.Handler;
import android.os.Message;

class CollectInitHandler extends Handler {

	final Fg_Collect owner;

	CollectInitHandler(Fg_Collect owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 111 does a full reload: show the loading indicators, reset the pages, then
		// request goods and shops.
		if (msg.what == 111) {
			owner.showGoodsLoading();
			owner.showShopLoading();
			owner.resetGoodsPage();
			owner.loadGoods();
			owner.shopPage = 1;
			owner.loadCollects();
		}
	}
}
