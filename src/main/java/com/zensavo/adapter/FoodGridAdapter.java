/*
 * Shows a flat list of OrderInfo foods two per row: row i has items[2i] on the left and
 * items[2i+1] on the right. Each bind reads the food's count from the FoodDao cart to choose
 * between the add block and the count group. It also attaches fresh click listeners that carry the
 * row index and the holder. The add and minus listeners change the cart, then rebind or update the
 * holder and message the At_ShopGoods handler. The context is cast to At_ShopGoods whenever a
 * bound food has a cart count.
 */
package com.zensavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensavo.R;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.FoodDao;
import com.zensavo.tool.MyImageView;
import com.zensavo.view.At_ShopGoods;

import java.util.ArrayList;

public class FoodGridAdapter extends BaseAdapter {

    Context context;
    /**
     * A raw list whose entries are all cast to OrderInfo; the listeners index it by row*2 or
     * row*2+1.
     */
    public ArrayList items;
    /**
     * One cart store shared with every listener through this package-private field.
     */
    FoodDao cart = new FoodDao();
    /**
     * Two-element x,y buffer, filled by AddClickListener through getLocationInWindow before each
     * price message.
     */
    public int[] screenLocation = new int[2];
    AppHelper utils = new AppHelper();

    public FoodGridAdapter(Context _context, ArrayList _items) {

        context = _context;

        items = _items;

    }

    // 每行显示两个条目
    @Override
    public int getCount() {

        // Rounds up so an odd last item still gets a row: 5 items give 3 rows, 4 give 2, and an
        // empty list gives 0.
        return items.size() % 2 != 0 ? items.size() / 2 + 1 : items.size() / 2;

    }

    @Override
    public Object getItem(int i) {

        // Returns null for every row; the listeners read items directly by row index.
        return null;

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final FoodViewHolder holder;

        // Views are looked up only for a freshly inflated row. Recycled rows reuse the holder from
        // the tag, so each bind below must reset every field it shows.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.menu_food, null);
            holder = new FoodViewHolder(this);
            holder.leftTitleView = (TextView) view.findViewById(R.id.many_times);
            holder.leftSalesView = (TextView) view.findViewById(R.id.menu_sales);
            holder.leftInfoView = (TextView) view.findViewById(R.id.menu_name);
            holder.leftCountView = (TextView) view.findViewById(R.id.cart);
            holder.leftMinusView = (TextView) view.findViewById(R.id.decrement);
            holder.leftAddBlock = (LinearLayout) view.findViewById(R.id.cart_block);
            holder.leftCountGroup = (LinearLayout) view.findViewById(R.id.cart_group);
            holder.leftPlusView = (TextView) view.findViewById(R.id.increment);

            holder.leftLayout = (RelativeLayout) view.findViewById(R.id.menu_left); //左边布局


            holder.leftImage = (MyImageView) view.findViewById(R.id.menu_image);

            holder.leftImageCountView = (TextView) view.findViewById(R.id.sales_one);

            holder.rightImageCountView = (TextView) view.findViewById(R.id.sales_two);

            holder.rightTitleView = (TextView) view.findViewById(R.id.many_times_two);

            holder.rightLayout = (RelativeLayout) view.findViewById(R.id.menu_right); //右边布局


            holder.rightSalesView = (TextView) view.findViewById(R.id.menu_sales_two);

            holder.rightInfoView = (TextView) view.findViewById(R.id.menu_name_two);

            holder.rightAddBlock = (LinearLayout) view.findViewById(R.id.cart_block_two);

            holder.rightCountGroup = (LinearLayout) view.findViewById(R.id.cart_group_two);

            holder.rightCountView = (TextView) view.findViewById(R.id.cart_two);

            holder.rightMinusView = (TextView) view.findViewById(R.id.decrement_two);

            holder.rightPlusView = (TextView) view.findViewById(R.id.increment_two);

            holder.rightImage = (MyImageView) view.findViewById(R.id.menu_image_two);

            view.setTag(holder);
        } else {
            holder = (FoodViewHolder) view.getTag();

        }


        // The left cell exists only when 2i is in range. Otherwise it is made INVISIBLE, which
        // keeps its space so the right side stays in place.
        if (i * 2 < items.size()) {

            holder.leftLayout.setVisibility(View.VISIBLE);

            // With an empty image list the cell shows no_photo, so a recycled cell does not keep
            // its previous picture.
            if (((OrderInfo) items.get(i * 2)).getItems().size() > 0) {

                // An empty first URL shows no_photo, like an empty list, so a recycled cell does
                // not show the previous image.
                if (((String) ((OrderInfo) items.get(i * 2)).getItems().get(0)).equals("")) {
                    holder.leftImage.setImageResource(R.drawable.no_photo);
                } else {
                    Glide
                            .with(context)
                            .load((String) ((OrderInfo) items.get(i * 2)).getItems().get(0))
                            .into(holder.leftImage);
                }

            } else {
                holder.leftImage.setImageResource(R.drawable.no_photo);
            }

            // A positive count shows the count group with the number and hides the add block; a
            // count of zero does the reverse.
            if (cart.getFoodCount(((OrderInfo) items.get(i * 2)).getTotalPrice()) > 0) {

                holder.leftCountGroup.setVisibility(View.VISIBLE);
                holder.leftAddBlock.setVisibility(View.GONE);
                holder.leftCountView.setText("" + cart.getFoodCount(((OrderInfo) items.get(i * 2)).getTotalPrice()));

                // Sent on every bind of a cell whose food is in the cart, so the activity hears of
                // it on each refresh.
                utils.sendSidMessage(((At_ShopGoods) context).handler);

            } else {

                holder.leftCountGroup.setVisibility(View.GONE);
                holder.leftAddBlock.setVisibility(View.VISIBLE);

            }

            // The small badge shows how many image URLs the food has.
            holder.leftImageCountView.setText("" + ((OrderInfo) items.get(i * 2)).getItems().size());
            holder.leftTitleView.setText(((OrderInfo) items.get(i * 2)).getOrderStatus());
            // The plus label is the product of the two parsed values, for example "3.5" times "2"
            // passed to formatPrice as "7.0". It is set only when getPayTime() is non-null.
            if (((OrderInfo) items.get(i * 2)).getPayTime() != null) {
                float num =  Float.parseFloat(((OrderInfo) items.get(i * 2)).getPayTime());
                float result = num * Float.parseFloat(((OrderInfo) items.get(i * 2)).getProductName());
                holder.leftPlusView.setText("+" + utils.formatPrice("" + result));
            }
            holder.leftInfoView.setText(""+ ((OrderInfo) items.get(i * 2)).getAddress());
            holder.leftSalesView.setText("月售"+((OrderInfo) items.get(i * 2)).getOrderId());
            // New listeners are built on each bind, so a recycled row's buttons act on the current
            // row index.
            holder.leftLayout.setOnClickListener(new LeftItemClickListener(this, i));
            holder.leftMinusView.setOnClickListener(new ReduceClickListener(this, i, holder));
            holder.leftPlusView.setOnClickListener(new AddClickListener(this, i, holder));


        } else {

            holder.leftLayout.setVisibility(View.INVISIBLE);

        }

        // The right cell needs 2i+1 in range. With 5 items, row 2 shows items[4] on the left and
        // hides the right cell.
        if (i * 2 + 1 < items.size()) {

            holder.rightLayout.setVisibility(View.VISIBLE);

            if (((OrderInfo) items.get(i * 2 + 1)).getItems().size() > 0) {
                if (((String) ((OrderInfo) items.get(i * 2 + 1)).getItems().get(0)).equals("")) {
                    holder.rightImage.setImageResource(R.drawable.no_photo);
                } else {
                    Glide
                            .with(context)
                            .load((String) ((OrderInfo) items.get(i * 2 + 1)).getItems().get(0))
                            .into(holder.rightImage);
                }
            } else {
                holder.rightImage.setImageResource(R.drawable.no_photo);
            }

            if (cart.getFoodCount(((OrderInfo) items.get(i * 2 + 1)).getTotalPrice()) > 0) {
                holder.rightCountGroup.setVisibility(View.VISIBLE);
                holder.rightAddBlock.setVisibility(View.GONE);
                holder.rightCountView.setText("" + cart.getFoodCount(((OrderInfo) items.get(i * 2 + 1)).getTotalPrice()));

                utils.sendSidMessage(((At_ShopGoods) context).handler);

            } else {
                holder.rightCountGroup.setVisibility(View.GONE);
                holder.rightAddBlock.setVisibility(View.VISIBLE);
            }
            holder.rightTitleView.setText(((OrderInfo) items.get(i * 2 + 1)).getOrderStatus());
            holder.rightImageCountView.setText("" + ((OrderInfo) items.get(i * 2 + 1)).getItems().size());
            if (((OrderInfo) items.get(i * 2 + 1)).getPayTime() != null) {
                float num =  Float.parseFloat(((OrderInfo) items.get(i * 2 + 1)).getPayTime());
                float result = num * Float.parseFloat(((OrderInfo) items.get(i * 2 + 1)).getProductName());
                holder.rightPlusView.setText("+" + utils.formatPrice("" + result));
            }
            holder.rightInfoView.setText(""+((OrderInfo) items.get(i * 2 +1)).getAddress());
            holder.rightLayout.setOnClickListener(new RightItemClickListener(this, i));
            holder.rightSalesView.setText("月售"+((OrderInfo) items.get(i * 2 + 1)).getOrderId());
            // The right cell uses DetailMinusListener and DetailAddListener. Like the left
            // listeners, they receive the row index i, not the item index 2i+1.
            holder.rightMinusView.setOnClickListener(new DetailMinusListener(this, i, holder));
            holder.rightPlusView.setOnClickListener(new DetailAddListener(this, i, holder));

        } else {

            holder.rightLayout.setVisibility(View.INVISIBLE);

        }

        return view;
    }


}
