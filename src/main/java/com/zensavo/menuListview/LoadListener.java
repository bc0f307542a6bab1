/*
 * Callback pair for refreshing the data and for loading more of it.
 */
package com.zensavo.menuListview;

public interface LoadListener {
	//刷新
	void onRefresh();
	//加载更多数据
	void onLoadMore();
}
