/*
 * List adapter for an order split by shop. Each Goods row shows the shop image and the name from
 * getOldPrice(), the fee from getDetail(), the total item count and a total cost. It also nests an
 * OrderGoodsAdapter over the shop's getImageList() of OrderInfo goods.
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
import com.zensavo.ListView.MyListView;
import com.zensavo.R;
import com.zensavo.model.Goods;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppHelper;

import java.util.ArrayList;

public class ShopOrderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private AppHelper priceFormatter;

	public ShopOrderAdapter(Context context, ArrayList items) {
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
		int i = 0;
		
		// The layout is inflated only when no recycled view is given, and the child views are
		// looked up on every call.
		if (convertView == null && items.size() > 0)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ad_order_inf_shop, null);
		
		ImageView image = (ImageView) convertView
				.findViewById(R.id.ad_shop_order_image);
		if (((Goods) this.items.get(position)).getImageUrl().equals(""))
			image.setImageResource(R.drawable.no_img);
		else
			Glide.with(context)
					.load(((Goods) this.items.get(position)).getImageUrl())
					.centerCrop()
					.into(image);
		
		TextView name = (TextView) convertView.findViewById(R.id.ad_shop_order_name);
		name.setText(((Goods) this.items.get(position)).getOldPrice().toString());
		
		TextView amount = (TextView) convertView.findViewById(R.id.ad_shop_order_amount);
		TextView cost = (TextView) convertView
				.findViewById(R.id.ad_shop_order_cost);
		TextView price = (TextView) convertView.findViewById(R.id.ad_shop_order_fee);
		
		ArrayList imageList = ((Goods) this.items.get(position)).getImageList();
		float total = 0.0F;
		int count = 0;
		// Sums quantities and costs over the shop's goods. Each unit cost is getPayTime() times
		// getProductName(), rounded through formatPrice, parsed back and then multiplied by
		// getQuantity().
		while (i < imageList.size()) {
			count += ((OrderInfo) imageList.get(i)).getQuantity();

			float each = Float.parseFloat(((OrderInfo) imageList.get(i))
					.getPayTime());
			
			float sum = each
					* Float.parseFloat(((OrderInfo) imageList.get(i))
							.getProductName());
			
			// e.g. quantity 2 with 15 and 0.8 gives 12.0 per unit and adds 24.0, provided
			// formatPrice("12.0") parses back as 12.0.
			total += ((OrderInfo) imageList.get(i)).getQuantity()
					*Float.parseFloat(priceFormatter
							.formatPrice("" + sum));
			
			++i;
		}
		
		// The cost shown adds the getDetail() fee to the goods total; e.g. 5 plus 24.0 gives 29.0
		// before formatting.
		float money = Float.parseFloat(((Goods) this.items.get(position)).getDetail())
				+ total;
		
		cost.setText("￥" + priceFormatter.formatPrice("" + money));
		
		amount.setText("合计：" + count + "份");
		price.setText("￥"
				+ priceFormatter.formatPrice(((Goods) items.get(position))
						.getDetail()));

		MyListView list = (MyListView) convertView
				.findViewById(R.id.ad_shop_order_list);
		
		// A new OrderGoodsAdapter is set on every bind, so the nested list shows this row's goods.
		list.setAdapter(new OrderGoodsAdapter(this.context,
				((Goods) this.items.get(position)).getImageList()));
		
		return convertView;
	}
}
