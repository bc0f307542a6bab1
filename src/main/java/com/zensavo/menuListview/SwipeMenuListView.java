package com.zensavo.menuListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.zensavo.ListView.XListView;

/**
 * XListView whose rows show a menu (from menuCreator) when swiped to the left. A touch on another
 * row closes the open menu; the footer loads the next page when tapped.
 */
public class SwipeMenuListView extends XListView {
	SwipeMenuCreator menuCreator;
	OnMenuItemClickListener onMenuItemClickListener;
	SwipeMenuLayout touchView;
	int footerHeight;
	private LoadListener loadListener;
	private SwipeListener swipeListener;
	private int touchSlop;
	private float downX, downY;
	// 0 until the gesture is told apart, 1 while it swipes touchView, 2 while it scrolls the list.
	private int touchState;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		footerView.setOnClickListener(new FooterClickListener(this));
		getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new MenuCreatorAdapter(this, getContext(), adapter));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		onMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(SwipeListener listener) {
		swipeListener = listener;
	}

	public void setXListViewListener(LoadListener listener) {
		loadListener = listener;
	}

	@Override
	protected void refresh() {
		if (loadListener != null) loadListener.onRefresh();
	}

	@Override
	protected void loadMore() {
		if (loadListener != null) loadListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			touchState = 0;
			View view = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			// A touch on the open row goes on swiping it (a tap closes it); elsewhere it closes.
			if (touchView != null && touchView.isMenuOpen()) {
				if (view == touchView) touchState = 1;
				else touchView.closeMenu();
			}
			touchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
			if (touchView != null) touchView.handleTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == 0 && Math.abs(ev.getY() - downY) > touchSlop) {
				touchState = 2;
			} else if (touchState == 0 && touchView != null && Math.abs(ev.getX() - downX) > touchSlop) {
				touchState = 1;
				if (swipeListener != null) swipeListener.onSwipeStart(touchView.getPosition());
			}
			if (touchState == 1) {
				touchView.handleTouch(ev);
				if (scrollListener instanceof ListScrollListener) ((ListScrollListener) scrollListener).onItemScroll(touchView);
				return cancel(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == 1) {
				touchView.handleTouch(ev);
				if (swipeListener != null) swipeListener.onSwipeEnd(touchView.getPosition());
				return cancel(ev);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	// The list sees a swipe as a cancelled touch, so it neither scrolls nor clicks the row.
	private boolean cancel(MotionEvent ev) {
		ev.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(ev);
		return true;
	}
}
