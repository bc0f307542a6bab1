/*
 * View holder for a CategoryAdapter row that keeps its nested list and the adapters bound to it.
 */
package com.zensavo.adapter;

import com.zensavo.ListView.MyListView;

public class ItemHolder {
	public MyListView listView;
	public GoodsListAdapter listAdapter;
	public FoodGridAdapter gridAdapter;
	
	final CategoryAdapter owner;
	public ItemHolder(CategoryAdapter adapter) {
		owner=adapter;
	}
}
