package com.zensavo.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * XListView without paging: the pull-down header refreshes, and a plain footer ends the list.
 */
public class XListView_no_foot extends ListView {
	public XListViewHeader headerView;
	public int headerViewHeight;
	public boolean pullRefreshing;
	public boolean isLoading;
	private XListViewSimpleFooter footer;
	private boolean refreshEnable = true;
	private RefreshListener listener;
	private Scroller scroller;
	private float lastY = -1;

	public XListView_no_foot(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		headerView = new XListViewHeader(context);
		addHeaderView(headerView, null, false);
		footer = new XListViewSimpleFooter(context);
		addFooterView(footer, null, false);
		getViewTreeObserver().addOnGlobalLayoutListener(new NoFootLayoutListener(this));
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	// There is no load footer, so there is nothing to turn on.
	public void setPullLoadEnable(boolean enable) {
	}

	public void setXListViewListener(RefreshListener listener) {
		this.listener = listener;
	}

	// As XListView.stopRefresh: the header starts open, so it is closed even without a pull.
	public void stopRefresh() {
		pullRefreshing = false;
		headerView.setState(headerView.stateIdle);
		resetHeader();
	}

	public void stopLoadMore() {
		isLoading = false;
	}

	public XListViewHeader getmHeaderView() {
		return headerView;
	}

	public XListViewSimpleFooter getmFooterView() {
		return footer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) lastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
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
					if (listener != null) listener.onRefresh();
				}
				resetHeader();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	// As XListView: the scroll steps itself frame by frame, so it does not wait for a draw.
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
