package com.zensavo.ListView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Pull-to-refresh list (the header is PullHeaderListView's). The footer asks for the next page when
 * tapped or when a scroll comes to rest on it.
 */
public class XListView extends PullHeaderListView implements AbsListView.OnScrollListener {
	public XListViewFooter footerView;
	protected OnScrollListener scrollListener;
	private boolean loadEnable;
	private LoadRefreshListener listener;
	private Handler handler = new ListViewHandler(this);

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
		footerView = new XListViewFooter(context);
		footerView.setState(footerView.stateIdle);
		addFooterView(footerView);
		getViewTreeObserver().addOnGlobalLayoutListener(new ListViewLayoutListener(this));
	}

	/**
	 * While paging is on, the footer stays in its loading state, which shows the 查看更多 hint.
	 */
	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		isLoading = false;
		if (enable) {
			footerView.showContainer();
			footerView.setState(footerView.stateLoading);
		} else {
			footerView.hideContainer();
			footerView.setState(footerView.stateIdle);
		}
	}

	public void setXListViewListener(LoadRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void refresh() {
		if (listener != null) listener.onRefresh();
	}

	protected void loadMore() {
		if (listener != null) listener.onLoadMore();
	}

	public void startLoadMore() {
		isLoading = true;
		footerView.setState(footerView.stateLoading);
		loadMore();
	}

	void onHandlerMessage() {
		if (loadEnable && !isLoading && !pullRefreshing) startLoadMore();
	}

	public XListViewFooter getmFooterView() {
		return footerView;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (view != footerView) return super.performItemClick(view, position, id);
		onHandlerMessage();
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll of a list longer than the screen that stops on the footer asks for the next page.
		if (scrollState == SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0 && getLastVisiblePosition() == getCount() - 1)
			handler.sendEmptyMessage(111);
		if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
