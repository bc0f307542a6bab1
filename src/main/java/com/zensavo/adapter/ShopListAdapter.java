/*
 * Shows a list of Goods entries, one shop per row of the shop_config layout. Each bind fills the
 * text fields from Goods getters and colours the status label from a normalized state. It also
 * loads the shop image with Glide and rebuilds a strip of small review images from getReviews().
 * Row taps go to ShopClickListener and review-image taps to ItemClickListener; both get the row
 * index and read this adapter's items list.
 */
package com.zensavo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensavo.R;
import com.zensavo.model.Goods;
import com.zensavo.model.Post;
import com.zensavo.tool.AppHelper;

import java.util.ArrayList;

public class ShopListAdapter extends BaseAdapter {

    Context context;
    ArrayList items;
    private AppHelper utils;

    /**
     * Universal Image Loader options: shop_default while loading, for an empty URI and on failure,
     * with 60 dp rounded corners, memory and disk caching, and RGB_565 decoding.
     */
    private DisplayImageOptions imageOptions;

    public ShopListAdapter(Context _context, ArrayList _items) {

        context = _context;
        items = _items;

        utils = new AppHelper();

        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shop_default)
                .showImageForEmptyUri(R.drawable.shop_default)
                .showImageOnFail(R.drawable.shop_default)
                .displayer(new RoundedBitmapDisplayer(utils.dpToPx(context, 60.0F)))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片的缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();

    }

    /**
     * Only the exact strings "open", "close" and "reservation" map to themselves; anything else,
     * such as "closed", gives "". A null state throws.
     */
    public String normalizeState(String state) {

        if (state.equals("open")) {
            return "open";
        } else if (state.equals("close")) {
            return "close";
        } else if (state.equals("reservation")) {
            return "reservation";
        } else {
            return "";
        }

    }

    @Override
    public int getCount() {
        // One row per entry; getItem returns null, so callers read items directly.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ShopViewHolder holder;

        // Views are looked up once per inflated row; recycled rows take the ShopViewHolder from
        // the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.shop_config, null);

            holder = new ShopViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.txt_name);
            holder.salesView = (TextView) view.findViewById(R.id.txt_sales);
            holder.subtitleView = (TextView) view.findViewById(R.id.txt_subtitle);
            holder.imageView = (ImageView) view.findViewById(R.id.img_preview);
            holder.statusView = (TextView) view.findViewById(R.id.txt_status);
            holder.distanceView = (TextView) view.findViewById(R.id.txt_distance);

            holder.tagContainer = (LinearLayout) view.findViewById(R.id.img_container);

            view.setTag(holder);
        } else {
            holder = (ShopViewHolder) view.getTag();

        }

        // The distance is shown only for a non-null, non-empty getBrand(), with "米" appended, so
        // "350" becomes "350米". Otherwise it is cleared so a recycled row shows no old value.
        if (((Goods) items.get(i)).getBrand() != null && !((Goods) items.get(i)).getBrand().equals("")) {
            holder.distanceView.setText(((Goods) items.get(i)).getBrand() + "米");
        } else {

            holder.distanceView.setText("");

        }

        holder.statusView.setText(((Goods) items.get(i)).getDescription());
        holder.nameView.setText(((Goods) items.get(i)).getOldPrice());
        holder.subtitleView.setText(((Goods) items.get(i)).getStock());
        // Joins getPrice() with the formatted getName() and getDetail() values, separated by "|".
        holder.salesView.setText("月售" + ((Goods) items.get(i)).getPrice() + "|起送价" + utils.formatPrice(((Goods) items.get(i)).getName()) + "|配送费" + utils.formatPrice(((Goods) items.get(i)).getDetail()));

        // The normalized getUnit() value picks one of three colours. Any other value leaves the
        // background as it was.
        if (normalizeState(((Goods) items.get(i)).getUnit()).equals("open")) {

            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.open));

        } else if (normalizeState(((Goods) items.get(i)).getUnit()).equals("close")) {

            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.close));

        } else if (normalizeState(((Goods) items.get(i)).getUnit()).equals("reservation")) {

            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.reservation));

        }

        // getImageUrl() must be non-null; an empty string shows no_photo, and anything else is
        // loaded by Glide.
        if (((Goods) items.get(i)).getImageUrl().equals("")) {

            holder.imageView.setImageResource(R.drawable.no_photo);

        } else {

            Glide
                    .with(context)
                    .load(((Goods) items.get(i)).getImageUrl())
                    .into(holder.imageView);

        }

        // Clearing first stops a recycled row from piling review images on top of earlier ones.
        holder.tagContainer.removeAllViews();

        // Each review adds a 3 dp spacer and then an 18 dp image, so 2 reviews add 4 children.
        for (int t = 0; t < ((Goods) items.get(i)).getReviews().size(); t++) {

            ImageView imageView = new ImageView(context);
            TextView marginView = new TextView(context);

            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(utils.dpToPx(context, 18.0F), utils.dpToPx(context, 18.0F));
            RelativeLayout.LayoutParams marginParams = new RelativeLayout.LayoutParams(utils.dpToPx(context, 3.0F), utils.dpToPx(context, 3.0F));

            imageView.setLayoutParams(imgParams);
            marginView.setLayoutParams(marginParams);

            // Empty or null content shows no_photo with no click handler; other content is loaded,
            // and a tap shows its toast.
            if (((Post) (((Goods) items.get(i)).getReviews().get(t))).getContent() == null || ((Post) (((Goods) items.get(i)).getReviews().get(t))).getContent().equals("")) {

                imageView.setImageResource(R.drawable.no_photo);

            } else {

                Glide
                        .with(context)
                        .load(((Post) (((Goods) items.get(i)).getReviews().get(t))).getContent())
                        .into(imageView);

                imageView.setOnClickListener(new ItemClickListener(this, i, t));

            }

            holder.tagContainer.addView(marginView);
            holder.tagContainer.addView(imageView);

        }

        // The whole row opens the shop; a new listener replaces the old one on each bind.
        view.setOnClickListener(new ShopClickListener(this, i));

        return view;

    }

}
