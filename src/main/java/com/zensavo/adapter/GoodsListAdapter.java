/*
 * Binds OrderInfo items to menu rows built from cell_category, reading cart counts from its own
 * FoodDao. Each bind fills the image, cart controls, tag, original and current price, name,
 * subtitle and monthly sales, then attaches three listeners: GoodsItemClickListener for a row tap,
 * ItemMinusListener on the minus view and ItemAddListener on the price view. The listeners share
 * this adapter's items, cart, helper and location array and cast context to At_ShopGoods for its
 * handler, so context must be that activity.
 */
package com.zensavo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensavo.R;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.FoodDao;
import com.zensavo.view.At_ShopGoods;

import java.util.ArrayList;

public class GoodsListAdapter extends BaseAdapter {
    Context context;
    public ArrayList items;
    FoodDao cart = new FoodDao();
    AppHelper helper = new AppHelper();
    /**
     * Window x and y of the last tapped price view, filled by ItemAddListener and passed on to
     * sendPriceMessage.
     */
    public int[] location = new int[2];

    public GoodsListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsListViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_category, null);
            holder = new GoodsListViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.salesView = (TextView) convertView.findViewById(R.id.tv_sales);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            holder.minusView = (TextView) convertView.findViewById(R.id.tv_minus);
            holder.cartLayout = (LinearLayout) convertView.findViewById(R.id.ll_cart);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.originalPriceView = (TextView) convertView.findViewById(R.id.tv_original_price);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_cover);
            convertView.setTag(holder);
        } else {
            holder = (GoodsListViewHolder) convertView.getTag();
        }

        // The first entry of getItems() is loaded as the image; an empty string shows the default
        // icon.
        if (((OrderInfo) items.get(position)).getItems().get(0).equals("")) {
            holder.imageView.setImageResource(R.drawable.default_icon);
        } else {
            Glide.with(context).load(((OrderInfo) items.get(position)).getItems().get(0)).into(holder.imageView);
        }

        // A count above zero shows the cart controls with that count, e.g. 2, and calls
        // sendSidMessage with the activity's handler on every such bind.
        if (cart.getFoodCount(((OrderInfo) items.get(position)).getTotalPrice()) > 0) {
            holder.cartLayout.setVisibility(View.VISIBLE);
            holder.countView.setText("" + cart.getFoodCount(((OrderInfo) items.get(position)).getTotalPrice()));
            helper.sendSidMessage(((At_ShopGoods) context).handler);
        } else {
            holder.cartLayout.setVisibility(View.GONE);
        }

        if (((OrderInfo) items.get(position)).getPhone().equals("")) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(((OrderInfo) items.get(position)).getPhone());
        }

        // getProductName() is the factor applied to getPayTime() below. Any text other than
        // exactly "1.0", e.g. "0.8", shows getPayTime() struck through as the original price. The
        // comparison is on the string, so "1" also counts as different.
        if (!((OrderInfo) items.get(position)).getProductName().equals("1.0")) {
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPriceView.setText("原价：" + helper.formatPrice(((OrderInfo) items.get(position)).getPayTime()));
        } else {
            holder.originalPriceView.setText("");
        }
        holder.nameView.setText(((OrderInfo) items.get(position)).getOrderStatus());
        holder.subtitleView.setText(((OrderInfo) items.get(position)).getAddress());

        if (((OrderInfo) items.get(position)).getPayTime() != null) {
            float normalPrice = Float.parseFloat(((OrderInfo) items.get(position)).getPayTime());
            float promotePrice = Float.parseFloat(((OrderInfo) items.get(position)).getProductName());
            // For example, 20 × 0.8 gives 16.0, shown as "+" followed by formatPrice("16.0").
            float price = (normalPrice * promotePrice);
            holder.priceView.setText("+" + helper.formatPrice("" + price));
        }

        holder.salesView.setText("月售" + ((OrderInfo) items.get(position)).getOrderId());

        // Listeners are created anew on each bind because a recycled row may now show a different
        // position.
        convertView.setOnClickListener(new GoodsItemClickListener(this, position));

        holder.minusView.setOnClickListener(new ItemMinusListener(this, position, holder));

        holder.priceView.setOnClickListener(new ItemAddListener(this, position, holder));

        return convertView;
    }
}
