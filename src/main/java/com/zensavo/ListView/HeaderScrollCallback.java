/*
 * Scroll listener that is also told which header view was attached.
 */
package com.zensavo.ListView;

import android.view.View;
import android.widget.AbsListView;

public interface HeaderScrollCallback extends AbsListView.OnScrollListener {
	public abstract void onHeaderAttached(View header);

}
