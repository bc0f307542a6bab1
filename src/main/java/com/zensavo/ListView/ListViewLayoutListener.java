package com.zensavo.ListView;

import android.view.ViewTreeObserver;

class ListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	ListViewLayoutListener(XListView listView) {
		this.listView = listView;
	}

	/**
	 * Reads the header height after the first layout, then unregisters so later layouts leave it
	 * alone.
	 */
	@Override
	public void onGlobalLayout() {
		listView.headerViewHeight = listView.headerView.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
