package com.zensavo.ListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * XListView whose rows carry section headers from a StickyHeaderAdapter. The header of the
 * section at the top stays drawn there until the next section's header pushes it up.
 */
public class StickyListHeadersListView extends XListView {
	private PullListener pullListener;
	private StickyHeaderAdapter adapter;
	private View stickyHeader;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(PullListener listener) {
		pullListener = listener;
	}

	@Override
	protected void refresh() {
		if (pullListener != null) pullListener.onRefresh();
	}

	@Override
	protected void loadMore() {
		if (pullListener != null) pullListener.onLoadMore();
	}

	public void setAdapter(StickyHeaderAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(new HeaderItemAdapter(getContext(), adapter));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Nothing sticks while the list's own header views are at the top.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (adapter == null || first < 0 || first >= adapter.getCount()) return;
		View header = adapter.getHeaderView(first, stickyHeader, this);
		if (header != stickyHeader && scrollListener instanceof HeaderScrollCallback) {
			((HeaderScrollCallback) scrollListener).onHeaderAttached(header);
		}
		stickyHeader = header;
		// A reused TextView header without layout params throws on its next setText.
		if (header.getLayoutParams() == null) header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		header.layout(0, 0, getWidth(), header.getMeasuredHeight());
		int top = 0;
		View next = getChildAt(1);
		if (next instanceof HeaderItemLayout && ((HeaderItemLayout) next).hasHeader()) {
			top = Math.min(0, next.getTop() - header.getHeight());
		}
		canvas.save();
		canvas.translate(0, top);
		header.draw(canvas);
		canvas.restore();
	}
}
