package com.zensavo.ListView;

/**
 * Receives StickyListHeadersListView's refresh and load-more requests.
 */
public interface PullListener {
	public abstract void onRefresh();

	public abstract void onLoadMore();
}
