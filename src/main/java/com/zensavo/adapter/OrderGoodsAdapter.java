/*
 * List adapter that ShopOrderAdapter nests for the goods of one shop. Each OrderInfo row shows
 * getOrderStatus() as its name, getQuantity() as its count and a computed price.
 */
package com.zensavo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppHelper;

import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private AppHelper priceFormatter;

	public OrderGoodsAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		priceFormatter = new AppHelper();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int item) {
		return this.items.get(item);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but the child views are looked up again on every call, since
		// no holder is kept.
		if (convertView == null)
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.ad_order_info_food, null);

		TextView name = (TextView) convertView
				.findViewById(R.id.ad_item_name);
		TextView count = (TextView) convertView
				.findViewById(R.id.ad_item_count);
		name.setText(((OrderInfo) items.get(position)).getOrderStatus());
		count.setText("数量：" + ((OrderInfo) items.get(position)).getQuantity());

		TextView price = (TextView) convertView.findViewById(R.id.ad_item_price);
		// The price is getPayTime() times getProductName(), formatted by formatPrice; e.g. 20 and
		// 0.5 give 10.0 before formatting. A null or non-numeric value throws.
		float each = Float.parseFloat(((OrderInfo) items.get(position))
				.getPayTime());
		float sum = each
				* Float.parseFloat(((OrderInfo) items.get(position))
						.getProductName());
		
		price.setText("￥"
				+ priceFormatter.formatPrice("" + sum));

		return convertView;
	}
}
