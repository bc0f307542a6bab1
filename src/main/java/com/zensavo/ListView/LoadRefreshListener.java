/*
 * Callbacks for a list's refresh and load-more actions.
 */
package com.zensavo.ListView;

public interface LoadRefreshListener {
	public abstract void onRefresh();

	public abstract void onLoadMore();
}
