/*
 * One-shot layout listener that copies the header view's height into
 * XListView_no_foot.headerViewHeight after the first global layout and then unregisters, even when
 * that height is 0.
 */
package com.zensavo.ListView;

import android.view.ViewTreeObserver;

class NoFootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView_no_foot listView;

	NoFootLayoutListener(XListView_no_foot listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		listView.headerViewHeight = listView.headerView.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
