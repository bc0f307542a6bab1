/*
 * Caches the views of one GoodsListAdapter row; ItemAddListener and ItemMinusListener keep a
 * reference to it to update the count text and show or hide cartLayout after a tap.
 */
package com.zensavo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GoodsListViewHolder {
    public TextView nameView;
    public TextView salesView;
    public TextView countView;
    public TextView minusView;
    public LinearLayout cartLayout;
    public TextView subtitleView;
    public TextView priceView;
    public TextView tagView;
    public TextView originalPriceView;
    public ImageView imageView;
    final GoodsListAdapter adapter;

    GoodsListViewHolder(GoodsListAdapter adapter) {
        this.adapter = adapter;
    }
}
