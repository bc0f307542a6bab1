/*
 * Holds one list row. The content view fills the width and the menu view sits just past its right
 * edge, and an offset slides both left together by at most the menu width. The owner feeds touches
 * to handleTouch, which tracks the drag. On release, the menu opens after a fling or a drag past
 * half the menu width, and closes otherwise. openMenu and closeMenu start OverScroller animations.
 * computeScroll applies their frames, choosing the scroller by the current state, so state must be
 * set before a scroll starts.
 */
package com.zensavo.menuListview;

import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class SwipeMenuLayout extends FrameLayout {

	private static final int STATE_CLOSE = 0;
	private static final int STATE_OPEN = 1;
	private int downX;
	private int startOffset;
	/**
	 * Field initializers run after the FrameLayout constructor, so getContext() in dipToPx is
	 * already usable. The value is negative because leftward fling velocities are negative.
	 */
	int flingVelocity = -dipToPx(500);
	int flingDistance = dipToPx(15);
	/**
	 * Set by SwipeGestureListener on a qualifying fling, cleared on each ACTION_DOWN, and read on
	 * ACTION_UP.
	 */
	boolean flinged;
	private int position;
	private Interpolator closeInterpolator;
	private Interpolator openInterpolator;

	private View contentView;
	private SwipeMenuView menuView;
	private int state = STATE_CLOSE;
	private OverScroller closeOScroller;
	private OverScroller openOScroller;

	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener gestureListener;

	public SwipeMenuLayout(View contentView, SwipeMenuView menuView,
			Interpolator closeInterpolator, Interpolator openInterpolator) {
		super(contentView.getContext());

		this.closeInterpolator = closeInterpolator;
		this.openInterpolator = openInterpolator;
		this.contentView = contentView;
		this.menuView = menuView;
		this.menuView.setLayout(this);
		this.init();
	}

	// 初始化
	private void init() {

		// The content keeps FrameLayout params with full width and its own height. The row itself
		// gets AbsListView params because it is placed inside a list.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		gestureListener = new SwipeGestureListener(this);

		gestureDetector = new GestureDetector(
				getContext(), gestureListener);

		if (closeInterpolator != null) {
			closeOScroller = new OverScroller(getContext(),
					closeInterpolator);
		} else {
			closeOScroller = new OverScroller(getContext());
		}

		if (openInterpolator != null) {
			openOScroller = new OverScroller(getContext(),
					openInterpolator);
		} else {
			openOScroller = new OverScroller(getContext());
		}

		contentView.setLayoutParams(params);
		// A content view without a positive id gets id 1, and the menu view always gets id 2.
		if (contentView.getId() < 1) {
			contentView.setId(0x1);
		}

		menuView.setId(0x2);
		menuView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		addView(contentView);
		addView(menuView);
	}

	// 布局移动
	private void layoutContent(int xvalue) {
		// Clamps the offset to 0..menuWidth, then moves the content left by it and puts the menu
		// right after the content. Example: menu 200, content 1080, offset 250 is clamped to 200,
		// so the content spans -200..880 and the menu 880..1080.
		int value = xvalue;
		int menuWidth = menuView.getWidth();
		if (value > menuWidth) {
			value = menuWidth;
		}
		if (value < 0) {
			value = 0;
		}
		contentView.layout(-value, contentView.getTop(), contentView.getWidth()
				- value, getMeasuredHeight());
		menuView.layout(contentView.getWidth() - value, menuView.getTop(),
				contentView.getWidth() + menuView.getWidth() - value,
				menuView.getBottom());
	}

	// 判断菜单是否打开
	public boolean isMenuOpen() {
		return state == STATE_OPEN;
	}

	// 触碰
	public boolean handleTouch(MotionEvent ev) {

		// The detector sees each event before the switch, so a fling in this gesture has already
		// set flinged when the ACTION_UP branch reads it.
		gestureDetector.onTouchEvent(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			flinged = false;
			break;

		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moved left. When the menu is open, its width is added so
			// the drag continues from the open position. Example: with a 200 menu, moving 50 right
			// gives 150.
			int dis_x = (int) (downX - ev.getX());
			if (state == STATE_OPEN) {
				dis_x += menuView.getWidth();
			}
			layoutContent(dis_x);
			break;
		case MotionEvent.ACTION_UP:
			// Opens after a fling or a leftward drag past half the menu width. Example: a 200 menu
			// needs more than 100 px.
			if (flinged || (downX - ev.getX() > menuView.getWidth() / 2)) {
				openMenu();
			} else {
				closeMenu();
				// Only this closing path returns false; every other action, including an open on
				// release, returns true.
				return false;
			}
			break;
		}

		return true;
	}

	public void closeMenu() {
		state = STATE_CLOSE;
		// startOffset must hold the current offset before closing, because computeScroll subtracts
		// closeOScroller.getCurrX() from it.
		startOffset = -contentView.getLeft();
		// The scroller runs from 0 to startOffset over 350 ms, and computeScroll applies
		// startOffset minus that value, so the offset falls back to 0.
		closeOScroller.startScroll(0, 0, startOffset, 0, 350);
		postInvalidate();
	}

	public void openMenu() {
		state = STATE_OPEN;
		// Runs from the current offset forward by a full menu width, and layoutContent clamps the
		// overshoot. Example: from 80 with a 200 menu, the scroller reaches 280 but the position
		// stops at 200.
		openOScroller.startScroll(-contentView.getLeft(), 0,
				menuView.getWidth(), 0, 350);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Reposts invalidate while the OScroller for the current state reports computeScrollOffset(),
		// so this runs again on the next frame.
		if (state == STATE_OPEN) {
			if (openOScroller.computeScrollOffset()) {
				layoutContent(openOScroller.getCurrX());

				postInvalidate();
			}
		} else if (closeOScroller.computeScrollOffset()) {
			layoutContent(startOffset - closeOScroller.getCurrX());

			postInvalidate();
		}
	}

	// 终止滑动
	public void stopScrolling() {
		// Only the close animation is halted here, wherever it stands. A row in the open state is
		// marked closed and snapped straight to offset 0, with no animation.
		if (closeOScroller.computeScrollOffset()) {
			closeOScroller.abortAnimation();
		}

		if (state == STATE_OPEN) {
			state = STATE_CLOSE;
			layoutContent(0);
		}
	}

	public View getContentView() {
		return contentView;
	}

	public SwipeMenuView getMenuView() {
		return menuView;
	}

	public int getPosition() {
		return position;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lays the row out closed: content at 0..width, and the menu starting at the right edge,
		// outside the visible area.
		contentView.layout(0, 0, getMeasuredWidth(),
				contentView.getMeasuredHeight());
		menuView.layout(getMeasuredWidth(), 0, getMeasuredWidth()
				+ menuView.getMeasuredWidth(), contentView.getMeasuredHeight());

	}

	@Override
	protected void onMeasure(int w, int h) {
		super.onMeasure(w, h);
		// The menu is measured at its natural width and exactly this row's measured height, so its
		// buttons match the row height.
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
						MeasureSpec.EXACTLY));

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	// dip 转 px
	private int dipToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getContext().getResources().getDisplayMetrics());
	}

	// 将被layout的高度。
	public void setMenuHeight(int height) {
		Log.i("SwipeMenuLayout", "pos = " + position + ", height = " + height);
		// The cast relies on init having given the menu FrameLayout params. Setting the same
		// params object again requests a relayout, and only when the height changed.
		LayoutParams params = (LayoutParams) menuView.getLayoutParams();
		if (params.height != height) {
			params.height = height;
			menuView.setLayoutParams(menuView.getLayoutParams());
		}
	}

	public void setPosition(int position) {
		this.position = position;
		menuView.setPosition(position);
	}

}
