/*
 * Caches the five views of one ad_order row; OrderListAdapter stores it as the view tag so
 * recycled rows skip findViewById.
 */
package com.zensavo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder {
	final OrderListAdapter adapter;
	public TextView state;
	public TextView createTime;
	public ImageView image;
	public TextView name;
	public TextView price;

	OrderViewHolder(OrderListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
