/*
 * List adapter for orders, each held in an Address object. A row shows an image loaded from
 * getName(), the state, the creation time, the name and a formatted price. A click opens the order
 * details through OrderItemClickListener.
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
import com.zensavo.model.Address;
import com.zensavo.R;
import com.zensavo.tool.AppHelper;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * context and items are package-private so that OrderItemClickListener can read them.
	 */
	Context context;
	ArrayList items;
	private AppHelper priceFormatter;

	public OrderListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		priceFormatter = new AppHelper();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once at inflation and kept in an OrderViewHolder set as the tag;
		// recycled rows take the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ad_order, null);
			OrderViewHolder holder = new OrderViewHolder(this);
			holder.state = ((TextView) convertView.findViewById(R.id.ad_order_state_text));
			holder.createTime = ((TextView) convertView.findViewById(R.id.ad_order_create_time));
			holder.image = ((ImageView) convertView.findViewById(R.id.ad_order_image));
			holder.name = ((TextView) convertView.findViewById(R.id.ad_order_name));
			holder.price = ((TextView) convertView.findViewById(R.id.ad_item_price));

			convertView.setTag(holder);
		}
		OrderViewHolder holder = (OrderViewHolder) convertView.getTag();

		// An empty getName() shows the fixed placeholder image; otherwise the name is passed to
		// Glide. A null name throws here.
		if (((Address) items.get(position)).getName().equals("")) {
			holder.image.setImageResource(R.drawable.no_img);
		} else {
			Glide.with(context)
					.load(((Address) items.get(position)).getName())
					.into(holder.image);
		}
		holder.state.setText(((Address) items.get(position)).getDetail());
		holder.createTime
				.setText(((Address) items.get(position)).getPostcode());
		holder.name.setText(((Address) items.get(position)).getDistrict());
		// getPhone() supplies the price string, which formatPrice formats and the yuan sign
		// prefixes.
		holder.price.setText("￥"
				+ priceFormatter.formatPrice(((Address) items.get(position))
						.getPhone()));

		// A new listener is bound on each call because a recycled row may now show a different
		// position.
		convertView.setOnClickListener(new OrderItemClickListener(this, position));
		return convertView;
	}
}
