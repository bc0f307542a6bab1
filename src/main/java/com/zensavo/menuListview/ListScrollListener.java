/*
 * Scroll listener with an extra callback that receives the scrolled item view.
 */
package com.zensavo.menuListview;

import android.view.View;
import android.widget.AbsListView;

public interface ListScrollListener extends AbsListView.OnScrollListener{
	public void onItemScroll(View view);
}
