/*
 * Keeps the two tab headers of Fg_Collect in step with the pager. The selected tab is drawn white
 * with its indicator shown, and the other is drawn gray_white with its indicator gone.
 */
package com.zensavo.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zensavo.R;

public class CollectPageChangeListener implements ViewPager.OnPageChangeListener {

	final Fg_Collect owner;

	public CollectPageChangeListener(Fg_Collect owner) {
		this.owner = owner;
	}

	/**
	 * Only selection changes the tabs, so the scroll callbacks stay empty.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 is the goods tab, and every other position counts as the shop tab.
		if (position == 0) {
			owner.goodsTab.setTextColor(owner.getResources()
					.getColor(R.color.white));
			owner.shopTab.setTextColor(owner.getResources()
					.getColor(R.color.gray_white));
			owner.goodsIndicator.setVisibility(View.VISIBLE);
			owner.shopIndicator.setVisibility(View.GONE);
		} else {
			owner.shopTab.setTextColor(owner.getResources()
					.getColor(R.color.white));
			owner.goodsTab.setTextColor(owner.getResources()
					.getColor(R.color.gray_white));
			owner.goodsIndicator.setVisibility(View.GONE);
			owner.shopIndicator.setVisibility(View.VISIBLE);
		}
	}
}
