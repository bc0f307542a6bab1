package com.zensavo.ListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

/**
 * StickyListHeadersListView's view of a StickyHeaderAdapter: every row is a HeaderItemLayout, and
 * the first row of each section carries the section header above its content. The rest is handed on
 * to the adapter as it is.
 */
class HeaderItemAdapter extends HeaderViewListAdapter {
	final StickyHeaderAdapter adapter;
	private Context context;

	HeaderItemAdapter(Context context, StickyHeaderAdapter adapter) {
		super(null, null, adapter);
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeaderItemLayout item = convertView == null ? new HeaderItemLayout(context) : (HeaderItemLayout) convertView;
		View header = null;
		if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
			header = adapter.getHeaderView(position, item.header, item);
		}
		item.setViews(adapter.getView(position, item.content, item), header, null, 0);
		return item;
	}
}
