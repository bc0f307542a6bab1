package com.zensavo.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * The pull-down header that XListView and XListView_no_foot share. Dragging down at the top opens
 * headerView; letting go past its full height (headerViewHeight) starts a refresh.
 */
public abstract class PullHeaderListView extends ListView {
	public XListViewHeader headerView;
	public int headerViewHeight;
	public boolean pullRefreshing;
	public boolean isLoading;
	private boolean refreshEnable = true;
	private Scroller scroller;
	private float lastY = -1;

	public PullHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		headerView = new XListViewHeader(context);
		addHeaderView(headerView, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	protected abstract void refresh();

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

	public XListViewHeader getmHeaderView() {
		return headerView;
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
