package com.zensavo.adapter;

import com.zensavo.ListView.MyListView;

public class ItemHolder {
	public MyListView listView;
	public GoodsAdapter2 header;
	public FoodListAdapter2 footer;
	
	/**
	 * Fixed at construction.
	 */
	final CategoryAdapter owner;
	public ItemHolder(CategoryAdapter adapter) {
		owner=adapter;
	}
}
