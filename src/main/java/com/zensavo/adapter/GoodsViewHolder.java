/*
 * Caches the views of one ad_food row, so SearchGoodsAdapter looks them up once at inflation and
 * reuses them from the view tag on recycled rows.
 */
package com.zensavo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GoodsViewHolder {
	final SearchGoodsAdapter adapter;
	public TextView title;
	public TextView sales;
	public TextView badge;
	public TextView minusButton;
	public LinearLayout badgeLayout;
	public TextView subtitle;
	public TextView extraPrice;
	public TextView tag;
	public TextView originalPrice;
	public ImageView image;

	GoodsViewHolder(SearchGoodsAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
