package com.zensavo.ListView;

import android.view.View;
import android.widget.AbsListView;

/**
 * A scroll listener that is also notified with the header view through onHeaderAttached.
 */
public interface HeaderScrollListener extends AbsListView.OnScrollListener {
	public abstract void onHeaderAttached(View header);

}
