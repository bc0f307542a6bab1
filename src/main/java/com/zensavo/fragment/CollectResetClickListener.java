/*
 * Click handler that reloads collected goods from the first page through Fg_Collect's reset and
 * load methods.
 */
package com.zensavo.fragment;

import android.view.View;

class CollectResetClickListener implements View.OnClickListener {

	final Fg_Collect owner;

	CollectResetClickListener(Fg_Collect owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.resetGoodsPage();
		owner.loadGoods();
	}

}
