/*
 * Reads the footer's height into SwipeMenuListView.footerHeight during a layout pass, when
 * getHeight returns a laid-out value instead of 0.
 */
package com.zensavo.menuListview;

import android.view.ViewTreeObserver;

// 布局完成后记录视图高度，然后移除监听。
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	
	final SwipeMenuListView listView;
	GlobalLayoutListener(SwipeMenuListView listView){
		this.listView = listView;
	}
	@Override
	public void onGlobalLayout() {
		listView.footerHeight = listView.footerView.getHeight();
		// Unregistering here means later layout passes never overwrite footerHeight.
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
	
}
