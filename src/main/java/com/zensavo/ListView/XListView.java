package com.zensavo.ListView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * Pull-to-refresh list. Dragging down at the top opens headerView; letting go past its full height
 * (headerViewHeight) starts a refresh. The footer asks for the next page when tapped or when a
 * scroll comes to rest on it.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	public XListViewHeader headerView;
	public int headerViewHeight;
	public boolean pullRefreshing;
	public boolean isLoading;
	public XListViewFooter footerView;
	protected OnScrollListener scrollListener;
	private boolean refreshEnable = true;
	private boolean loadEnable;
	private LoadRefreshListener listener;
	private Scroller scroller;
	private Handler handler = new ListViewHandler(this);
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		headerView = new XListViewHeader(context);
		addHeaderView(headerView, null, false);
		footerView = new XListViewFooter(context);
		footerView.setState(footerView.stateIdle);
		addFooterView(footerView);
		getViewTreeObserver().addOnGlobalLayoutListener(new ListViewLayoutListener(this));
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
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

	protected void refresh() {
		if (listener != null) listener.onRefresh();
	}

	protected void loadMore() {
		if (listener != null) listener.onLoadMore();
	}

	/**
	 * Closes the header whether or not the refresh came from a pull, because the header starts
	 * open in the refreshing state.
	 */
	public void stopRefresh() {
		pullRefreshing = false;
		headerView.setState(headerView.stateIdle);
		resetHeader();
	}

	public void stopLoadMore() {
		isLoading = false;
	}

	public void startLoadMore() {
		isLoading = true;
		footerView.setState(footerView.stateLoading);
		loadMore();
	}

	void onHandlerMessage() {
		if (loadEnable && !isLoading && !pullRefreshing) startLoadMore();
	}

	public XListViewHeader getmHeaderView() {
		return headerView;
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

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) lastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The header follows the finger at 1/1.8 of its travel.
			float dy = (ev.getRawY() - lastY) / 1.8f;
			lastY = ev.getRawY();
			if (refreshEnable && getFirstVisiblePosition() == 0 && (dy > 0 || headerView.getVisiableHeight() > 0)) {
				headerView.setVisiableHeight(headerView.getVisiableHeight() + (int) dy);
				if (!pullRefreshing)
					headerView.setState(headerView.getVisiableHeight() > headerViewHeight ? headerView.stateReleased : headerView.stateIdle);
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (refreshEnable && getFirstVisiblePosition() == 0) {
				if (!pullRefreshing && headerView.getVisiableHeight() > headerViewHeight) {
					pullRefreshing = true;
					headerView.setState(headerView.stateRefreshing);
					refresh();
				}
				resetHeader();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	// Scrolls the header back to its full height while refreshing, otherwise shut. The scroll steps
	// itself frame by frame rather than in computeScroll, so it does not wait for a draw.
	private void resetHeader() {
		int height = headerView.getVisiableHeight();
		if (pullRefreshing && height <= headerViewHeight) return;
		scroller.startScroll(0, height, 0, (pullRefreshing ? headerViewHeight : 0) - height, 400);
		removeCallbacks(step);
		post(step);
	}

	private final Runnable step = new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				headerView.setVisiableHeight(scroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};
}
