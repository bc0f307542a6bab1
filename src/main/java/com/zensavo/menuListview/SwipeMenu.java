package com.zensavo.menuListview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they are shown.
 */
public class SwipeMenu {
	private Context context;
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}
}
