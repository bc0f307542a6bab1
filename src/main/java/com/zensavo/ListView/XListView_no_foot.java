package com.zensavo.ListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView without paging: the pull-down header refreshes, and a plain footer ends the list.
 */
public class XListView_no_foot extends PullHeaderListView {
	private XListViewSimpleFooter footer;
	private RefreshListener listener;

	public XListView_no_foot(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new XListViewSimpleFooter(context);
		addFooterView(footer, null, false);
		getViewTreeObserver().addOnGlobalLayoutListener(new NoFootLayoutListener(this));
	}

	// There is no load footer, so there is nothing to turn on.
	public void setPullLoadEnable(boolean enable) {
	}

	public void setXListViewListener(RefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void refresh() {
		if (listener != null) listener.onRefresh();
	}

	public XListViewSimpleFooter getmFooterView() {
		return footer;
	}
}
