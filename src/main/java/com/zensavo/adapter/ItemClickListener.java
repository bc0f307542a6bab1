/*
 * Shows a short toast with the getTime() text of one review. The review is found by group (shop
 * index in ShopListAdapter.items) and item (index in that shop's getReviews()). ShopListAdapter
 * attaches it only to review images with non-empty content.
 */
package com.zensavo.adapter;

import android.view.View;
import android.widget.Toast;

import com.zensavo.model.Goods;
import com.zensavo.model.Post;

class ItemClickListener implements View.OnClickListener {

    final ShopListAdapter adapter;

    int groupPosition, itemPosition;

    ItemClickListener(ShopListAdapter shopListAdapter, int group, int item) {
        adapter = shopListAdapter;
        groupPosition = group;
        itemPosition = item;
    }


    @Override
    public void onClick(View view) {

        Toast.makeText(adapter.context, ((Post) (((Goods) adapter.items.get(groupPosition)).getReviews().get(itemPosition))).getTime(), Toast.LENGTH_SHORT).show();

    }
}
