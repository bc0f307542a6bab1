package com.zensavo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps one row's views in the convertView tag for reuse.
 */
class ShopViewHolder2 {
    public ImageView imageView;
    public TextView nameView;
    public TextView priceView;
    final ShopAdapter adapter;

    ShopViewHolder2(ShopAdapter adapter) {
        this.adapter = adapter;
    }
}
