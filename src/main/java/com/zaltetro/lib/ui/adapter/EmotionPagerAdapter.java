/*
 * Shows a fixed list of ready-made views as ViewPager pages, adding each to the container when it
 * is needed and removing it afterwards.
 */
package com.zaltetro.lib.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of a ViewPager given as ready views (the emotion pages of the chat).
 */
public class EmotionPagerAdapter extends PagerAdapter {

	private final ArrayList pages;

	public EmotionPagerAdapter(ArrayList pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is its own key, as instantiateItem returns it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		// The same View objects are added again each time, so a page must have no parent when this
		// runs.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
