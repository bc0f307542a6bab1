/*
 * Caches one collected-food row's image, name and price views, stored as the row view's tag by
 * FoodCollectAdapter.
 */
package com.zensavo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FoodCollectViewHolder {
    public ImageView imageView;
    public TextView nameView;
    public TextView priceView;
    final FoodCollectAdapter adapter;

    FoodCollectViewHolder(FoodCollectAdapter adapter) {
        this.adapter = adapter;
    }
}
