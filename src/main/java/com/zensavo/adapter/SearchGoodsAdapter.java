/*
 * List adapter for the goods shown in At_SearchGoods, each an OrderInfo. A row shows the image,
 * tag, prices, monthly sales and the count already in the FoodDao cart. The package-private
 * context, items, helper and cart fields and the public location array are shared with per-row
 * listeners. GoodsDetailClickListener opens the details, CartRemoveListener takes one unit off and
 * CartSelectListener adds one. The cart key throughout is the item's getTotalPrice() value.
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
import com.zensavo.model.OrderInfo;
import com.zensavo.R;
import com.zensavo.tool.AppHelper;
import com.zensavo.tool.FoodDao;
import com.zensavo.view.At_SearchGoods;

import java.util.ArrayList;

public class SearchGoodsAdapter extends BaseAdapter {
	/**
	 * Scratch array for window coordinates; CartSelectListener fills it before each price message,
	 * and all rows share it.
	 */
	public int[] location = new int[2];
	Context context;
	ArrayList items;
	AppHelper helper;
	FoodDao cart;

	public SearchGoodsAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		helper = new AppHelper();
		cart = new FoodDao();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		// Returns null for every position; the listeners read items directly.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;

		// Rows are inflated once and their views cached in a GoodsViewHolder tag, which recycled
		// rows reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ad_food, null);

			holder = new GoodsViewHolder(this);
			holder.title = ((TextView) convertView
					.findViewById(R.id.ad_item_name));
			holder.sales = ((TextView) convertView
					.findViewById(R.id.ad_food_sales));
			holder.badge = ((TextView) convertView.findViewById(R.id.ad_item_count));
			holder.minusButton = ((TextView) convertView
					.findViewById(R.id.ad_food_add));
			holder.badgeLayout = ((LinearLayout) convertView
					.findViewById(R.id.ad_food_badge_layout));
			holder.subtitle = ((TextView) convertView.findViewById(R.id.ad_food_subtitle));
			holder.extraPrice = ((TextView) convertView.findViewById(R.id.ad_food_extra_price));
			holder.tag = ((TextView) convertView
					.findViewById(R.id.ad_food_tag));

			holder.originalPrice = ((TextView) convertView
					.findViewById(R.id.ad_food_original_price));
			holder.image = ((ImageView) convertView
					.findViewById(R.id.ad_food_img));

			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		// The first entry of getItems() is loaded as the image, and an empty string shows no_img
		// instead. The list needs at least one entry or get(0) throws.
		if (((String) ((OrderInfo) items.get(position)).getItems().get(0))
				.equals("")) {
			holder.image.setImageResource(R.drawable.no_img);
		} else {
			Glide
					.with(context)
					.load(
							((String) ((OrderInfo) items.get(position))
									.getItems().get(0))).into(holder.image);
		}

		// A positive cart count shows the badge and notifies At_SearchGoods.
		// The context must be that activity, or the cast throws.
		if (cart
				.getFoodCount(((OrderInfo) items.get(position)).getTotalPrice()) > 0) {
			holder.badgeLayout.setVisibility(View.VISIBLE);
			holder.badge
					.setText(""
							+ cart
									.getFoodCount(((OrderInfo) items
											.get(position)).getTotalPrice()));

			helper.sendSidMessage(((At_SearchGoods) context).handler);
		} else {
			// GONE, so the badge takes no space when the item is not in the cart.
			holder.badgeLayout.setVisibility(View.GONE);
		}
		// A non-empty getPhone() is shown as the tag label; an empty one hides the tag.
		if (((OrderInfo) items.get(position)).getPhone().equals("")) {
			holder.tag.setVisibility(View.GONE);
		} else {
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setText(((OrderInfo) items.get(position)).getPhone());
		}

		// Any getProductName() other than the exact string "1.0" shows getPayTime() struck through
		// as the original price. The match is by text, so "1" or "1.00" also take this branch.
		if (!((OrderInfo) items.get(position)).getProductName().equals("1.0")) {
			holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			holder.originalPrice.setText("原价："
					+ helper.formatPrice(((OrderInfo) items
							.get(position)).getPayTime()));
		} else {
			holder.originalPrice.setText("");
		}

		holder.title.setText(((OrderInfo) items.get(position)).getOrderStatus());
		holder.subtitle.setText(((OrderInfo) items.get(position)).getAddress());
		// The price is getPayTime() times getProductName(); e.g. 30 and 0.8 give 24.0 before
		// formatPrice and the "+" prefix.
		if (((OrderInfo) items.get(position)).getPayTime() != null) {
			float each = Float.parseFloat(((OrderInfo) items.get(position))
					.getPayTime());
			float sum = each
					* Float.parseFloat(((OrderInfo) items.get(position))
							.getProductName());
			
			holder.extraPrice.setText("+"
					+ helper.formatPrice("" + sum));
		}
		holder.sales.setText("月售"
				+ ((OrderInfo) items.get(position)).getOrderId());

		// Listeners are rebuilt on every bind so that they capture the current position and holder
		// of a recycled row.
		convertView.setOnClickListener(new GoodsDetailClickListener(this, position));
		holder.minusButton.setOnClickListener(new CartRemoveListener(this,
				position, holder));
		holder.extraPrice.setOnClickListener(new CartSelectListener(this,
				position, holder));

		return convertView;
	}
}
