/*
 * Handles the price view of a SearchGoodsAdapter row by adding one unit of the item to the FoodDao
 * cart, unless the shop state is "closed". The cart holds one shop at a time. If it is empty, or
 * its first shop's getSales() equals the current sid, the item is added, the badge is shown and a
 * price message with the view's window position goes to At_SearchGoods. Otherwise a dialog asks
 * whether to switch shops, and DialogConfirmListener clears the cart and calls handleSelection
 * again.
 */
package com.zensavo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensavo.R;
import com.zensavo.model.Goods;
import com.zensavo.model.OrderInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_SearchGoods;

class CartSelectListener implements View.OnClickListener {
	final SearchGoodsAdapter adapter;
	final int position;
	final GoodsViewHolder holder;

	CartSelectListener(SearchGoodsAdapter adapter, int position,
			 GoodsViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	/**
	 * An item not yet in the cart is inserted with its fields and the shop sid; an item already
	 * present has its count raised. Either way the badge then shows the count stored in the cart.
	 */
	public void addToCart() {
		if (!adapter.cart.foodExists(((OrderInfo) adapter.items.get(position))
				.getTotalPrice())) {
			adapter.cart.insertFood(((OrderInfo) adapter.items.get(position))
					.getTotalPrice(),
					((OrderInfo) adapter.items.get(position)).getOrderStatus(),
					(String) AppConfig.shopCart.data.get("sid"),
					((OrderInfo) adapter.items.get(position)).getPayTime(),
					(String) ((OrderInfo) adapter.items.get(position))
							.getItems().get(0),
					((OrderInfo) adapter.items.get(position)).getProductName());
		} else {
			adapter.cart.addFoodCount(((OrderInfo) adapter.items
					.get(position)).getTotalPrice());
		}

		holder.badge.setText(""
				+ adapter.cart.getFoodCount(((OrderInfo) adapter.items
						.get(position)).getTotalPrice()));
	}

	public void handleSelection() {
		// total is getPayTime() times getProductName(), both parsed as floats; e.g. 12.5 and 0.8
		// give 10.0. A value that is not numeric throws NumberFormatException.
		float each = Float.parseFloat(((OrderInfo) adapter.items
				.get(position)).getPayTime());
		float total = each
				* Float.parseFloat(((OrderInfo) adapter.items.get(position))
						.getProductName());
		int cartSize = adapter.cart.getShops().size();

		// Fills the adapter's shared location array with the price view's window coordinates,
		// which sendPriceMessage then passes on.
		holder.extraPrice.getLocationInWindow(adapter.location);
		if (cartSize <= 0) {
			// When the cart has no shop yet, the current shop from AppConfig.shopCart is recorded
			// before the item, so the item has a shop to belong to.
			if (!adapter.cart.shopExists((String) AppConfig.shopCart.data
					.get("sid"))) {
				adapter.cart.insertShop((String) AppConfig.shopCart.data
						.get("sid"), (String) AppConfig.shopCart.data.get("name"),
						(String) AppConfig.shopCart.data.get("startPrice"),
						(String) AppConfig.shopCart.data.get("yunfei"),
						(String) AppConfig.shopCart.data.get("state"));
			}

			addToCart();
			holder.badgeLayout.setVisibility(View.VISIBLE);
			adapter.helper.sendPriceMessage(adapter.location[0],
					adapter.location[1], "" + total,
					((At_SearchGoods) adapter.context).handler);
		} else if (((Goods) adapter.cart.getShops().get(0)).getSales().equals(
				AppConfig.shopCart.data.get("sid"))) {
			// The cart's first shop matches the current sid, so the item joins it without asking.
			addToCart();
			holder.badgeLayout.setVisibility(View.VISIBLE);
			adapter.helper.sendPriceMessage(adapter.location[0],
					adapter.location[1], "" + total,
					((At_SearchGoods) adapter.context).handler);
		} else {
			// The cart already holds goods of another shop: ask before replacing them
			Dialog dialog = new Dialog(adapter.context);
			View dialogView = LayoutInflater.from(adapter.context).inflate(
					R.layout.dl_view, null);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogView);

			TextView title = (TextView) dialogView.findViewById(R.id.dl_title);
			TextView message = (TextView) dialogView.findViewById(R.id.dl_message);
			title.setText("温馨提示");

			message.setText("当前选了"
					+ ((Goods) adapter.cart.getShops().get(0)).getOldPrice()
					+ "，确定还要选这家吗");

			// The dialog is not cancelable, so it closes only through its cancel or confirm
			// button.
			dialog.setCancelable(false);

			TextView cancelBtn = (TextView) dialogView.findViewById(R.id.dl_cancel);
			TextView confirmBtn = (TextView) dialogView.findViewById(R.id.dl_confirm);

			cancelBtn.setOnClickListener(new DialogDismissListener(this,
					dialog));
			confirmBtn
					.setOnClickListener(new DialogConfirmListener(this, dialog));

			Display display = ((Activity) adapter.context).getWindowManager()
					.getDefaultDisplay();

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

			// The dialog is sized to 85% of the display width; e.g. a display 1080 pixels wide
			// gives 918.
			lp.width = ((int) (display.getWidth() * 0.85D));
			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (((String) AppConfig.shopCart.data.get("state")).equals("closed")) {
			adapter.helper.showAlertDialog(adapter.context, null,
					"暂停营业", null, "three");
		} else {
			handleSelection();
		}
	}
}
