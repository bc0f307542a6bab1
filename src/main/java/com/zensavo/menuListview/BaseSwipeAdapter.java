package com.zensavo.menuListview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * Wraps each row of the given adapter in a SwipeMenuLayout with the menu that createMenu fills.
 * A reused row is closed before it shows another position. The rest is handed on to the adapter.
 */
abstract class BaseSwipeAdapter extends HeaderViewListAdapter implements OnSwipeItemClickListener {
	private Context context;
	private ListAdapter adapter;

	BaseSwipeAdapter(Context context, ListAdapter adapter) {
		super(null, null, adapter);
		this.context = context;
		this.adapter = adapter;
	}

	public abstract void createMenu(SwipeMenu menu);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		if (convertView == null) {
			SwipeMenu menu = new SwipeMenu(context);
			createMenu(menu);
			SwipeMenuView menuView = new SwipeMenuView(menu, (SwipeMenuListView) parent);
			menuView.setOnSwipeItemClickListener(this);
			layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menuView, null, null);
		} else {
			layout = (SwipeMenuLayout) convertView;
			layout.closeMenu();
			adapter.getView(position, layout.getContentView(), parent);
		}
		layout.setPosition(position);
		return layout;
	}
}
