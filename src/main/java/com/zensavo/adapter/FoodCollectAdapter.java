/*
 * Lists collected foods as rows built from cell_food_collect, each keeping its views in a
 * FoodCollectViewHolder tag so recycled rows skip the lookups. Tapping a row hands its position to
 * ShopItemClickListener, which opens that food's shop.
 */
package com.zensavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensavo.R;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppHelper;

import java.util.ArrayList;

/**
 * Each row shows getOrderStatus() as the name and getPayTime() as the price text. A non-empty
 * getRemark() is passed to Glide with the image view. An empty one shows the default icon.
 */
public class FoodCollectAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list whose entries are cast to OrderInfo in getView.
     */
    ArrayList items;
    private AppHelper priceFormatter = new AppHelper();


    public FoodCollectAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows read items directly by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FoodCollectViewHolder holder;

        // convertView is null only when the list has no view to recycle; then the layout is
        // inflated and its views looked up once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_food_collect, null);
            holder = new FoodCollectViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_food_price);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_cover);
            convertView.setTag(holder);
        } else {
            holder = (FoodCollectViewHolder) convertView.getTag();
        }
        // A recycled view may have shown another position, so the listener is replaced on every
        // bind rather than set once at inflation.
        convertView.setOnClickListener(new ShopItemClickListener(this, position));
        holder.nameView.setText(((OrderInfo) items.get(position)).getOrderStatus());
        holder.priceView.setText(((OrderInfo) items.get(position)).getPayTime());

        if (((OrderInfo) items.get(position)).getRemark().equals("")) {
            holder.imageView.setImageResource(R.drawable.default_icon);
        } else {
            Glide.with(context).load(((OrderInfo) items.get(position)).getRemark()).into(holder.imageView);
        }

        return convertView;
    }
}
