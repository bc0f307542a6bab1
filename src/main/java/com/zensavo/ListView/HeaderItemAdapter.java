package com.zensavo.ListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * StickyListHeadersListView's view of a StickyHeaderAdapter: every row is a HeaderItemLayout, and
 * the first row of each section carries the section header above its content.
 */
class HeaderItemAdapter implements ListAdapter {
	final StickyHeaderAdapter adapter;
	private Context context;

	HeaderItemAdapter(Context context, StickyHeaderAdapter adapter) {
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

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}
}
