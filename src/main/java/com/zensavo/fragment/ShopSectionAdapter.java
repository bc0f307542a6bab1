/*
 * Lists the fragment's intros, one row per section. Each row shows the intro's time as a heading
 * and hosts a MyListView filled by a new ShopAdapter over that intro's getComments list, with the
 * row index as its layoutType.
 */
package com.zensavo.fragment;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensavo.ListView.MyListView;
import com.zensavo.R;
import com.zensavo.model.Post;

/**
 * 商家的适配器
 */
class ShopSectionAdapter extends BaseAdapter {

    final Fg_Shop shop;

    ShopSectionAdapter(Fg_Shop shop) {
        this.shop = shop;
    }

    public int getCount() {
        return shop.intros.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public android.view.View getView(int i, android.view.View view, android.view.ViewGroup viewgroup) {
        if (view == null)
            view = LayoutInflater.from(shop.activity).inflate(R.layout.shop_category, null);
        ((TextView) view.findViewById(R.id.food_text)).setText(((Post) shop.intros.get(i)).getTime());//time
        MyListView mylistview = (MyListView) view.findViewById(R.id.shop_listview);
        // A new ShopAdapter is built on every bind, so the row position decides which of
        // ShopAdapter's blocks is used: rows 0, 1 and 2 get layoutType 0, 1 and 2.
        ShopAdapter shopadapter = new ShopAdapter(shop, shop.activity, ((Post) shop.intros.get(i)).getComments(), i);
        mylistview.setAdapter(shopadapter);//shop
        return view;
    }
}
