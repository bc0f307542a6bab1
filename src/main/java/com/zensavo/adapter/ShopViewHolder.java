/*
 * Holds the views of one shop_config row. It is stored as the row's tag so ShopListAdapter.getView
 * can refill a recycled row without calling findViewById again.
 */
package com.zensavo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ShopViewHolder {

    final ShopListAdapter adapter;

    ShopViewHolder(ShopListAdapter shopListAdapter) {
        adapter = shopListAdapter;
    }

    public TextView statusView;
    public TextView distanceView;
    public TextView nameView;
    public TextView subtitleView;
    public TextView salesView;
    public ImageView imageView;
    public LinearLayout tagContainer;

}
