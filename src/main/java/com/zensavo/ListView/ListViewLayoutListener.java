package com.zensavo.ListView;

import android.view.ViewTreeObserver;

class ListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	ListViewLayoutListener(XListView listView) {
		this.listView = listView;
	}

	/**
	 * Reads the header height after the first layout that shows it (a hidden list reads 0), then
	 * unregisters so later layouts leave it alone.
	 */
	@Override
	public void onGlobalLayout() {
		listView.headerViewHeight = listView.headerView.getHeight();
		if (listView.headerViewHeight > 0)
			listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
