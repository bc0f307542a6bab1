/*
 * Single-callback interface for a refresh action, with no load-more.
 */
package com.zensavo.ListView;

public interface RefreshListener {
	public abstract void onRefresh();
}
