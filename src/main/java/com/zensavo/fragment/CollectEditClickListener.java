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
		// This only shows both loading indicators. No request is started here.
		owner.showGoodsLoading();
		owner.showShopLoading();
	}

}
