/*
 * Adds one unit of a GoodsListAdapter row's item to the FoodDao cart when its price view is
 * tapped, keeping the cart to one shop. A closed shop only gets an alert. Otherwise
 * addGoodsOrShowDialog adds directly when the cart has no shop or its first shop matches the
 * current sid. In any other case it shows a confirm dialog whose OK button, ItemConfirmListener,
 * clears the cart and re-runs the same method.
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
import com.zensavo.view.At_ShopGoods;

/**
 * Add button for one GoodsListAdapter row, indexed by position directly. The flow follows
 * DetailAddListener, with the price view as the tap target.
 */
class ItemAddListener implements View.OnClickListener {
    final int position;
    final GoodsListViewHolder holder;
    final GoodsListAdapter adapter;

    ItemAddListener(GoodsListAdapter adapter, int position, GoodsListViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * A new item is inserted with the row's fields and the current sid; one already present only
     * has its count raised, and the row then shows the count the cart reports.
     */
    public void addToCart() {
        if (!adapter.cart.foodExists(((OrderInfo) adapter.items.get(position)).getTotalPrice())) {
            adapter.cart.insertFood(((OrderInfo) adapter.items.get(position)).getTotalPrice(),
                    ((OrderInfo) adapter.items.get(position)).getOrderStatus(),
                    (String) AppConfig.shopCart.values.get("sid"),
                    ((OrderInfo) adapter.items.get(position)).getPayTime(),
                    (String) ((OrderInfo) adapter.items.get(position)).getItems().get(0),
                    ((OrderInfo) adapter.items.get(position)).getProductName());
        } else {
            adapter.cart.addFoodCount(((OrderInfo) adapter.items.get(position)).getTotalPrice());
        }
        holder.countView.setText("" + adapter.cart.getFoodCount(((OrderInfo) adapter.items.get(position)).getTotalPrice()));
    }

    public void addGoodsOrShowDialog() {
        // Both strings must parse as floats, and a null or non-numeric value throws here, before
        // any cart change. The product, e.g. 12 × 0.5 = 6.0, is sent as text along with the tap
        // location.
        float normalPrice = Float.parseFloat(((OrderInfo) adapter.items.get(position)).getPayTime());
        float promotePrice = Float.parseFloat(((OrderInfo) adapter.items.get(position)).getProductName());

        float price = (normalPrice * promotePrice);

        // Fills the adapter's shared location array with the price view's window x and y.
        holder.priceView.getLocationInWindow(adapter.location);

        int shopSize = adapter.cart.getShops().size();

        if (shopSize <= 0) {
            // Checked before insertShop so the same sid is not inserted twice.
            if (!adapter.cart.shopExists((String) AppConfig.shopCart.values.get("sid"))) {
                adapter.cart.insertShop((String) AppConfig.shopCart.values.get("sid"),
                        (String) AppConfig.shopCart.values.get("name"),
                        (String) AppConfig.shopCart.values.get("startPrice"),
                        (String) AppConfig.shopCart.values.get("yunfei"),
                        (String) AppConfig.shopCart.values.get("state"));
            }

            addToCart();

            // Reveals the count controls; ItemMinusListener hides them again once the item leaves
            // the cart.
            holder.cartLayout.setVisibility(View.VISIBLE);

            adapter.helper.sendPriceMessage(adapter.location[0], adapter.location[1], price + "",
                    ((At_ShopGoods) adapter.context).handler);
        } else {
            // A match on the first stored shop's getSales() means the item is from the shop
            // already in the cart, so no prompt is needed.
            if (((Goods) adapter.cart.getShops().get(0)).getSales().equals(AppConfig.shopCart.values.get("sid"))) {
                addToCart();
                holder.cartLayout.setVisibility(View.VISIBLE);
                adapter.helper.sendPriceMessage(adapter.location[0], adapter.location[1], price + "",
                        ((At_ShopGoods) adapter.context).handler);
            } else {
                final Dialog dialog = new Dialog(adapter.context);
                LayoutInflater inflater = LayoutInflater.from(adapter.context);
                View v = inflater.inflate(R.layout.custom_dialog_layout, null);

                // Requested before setContentView, as Android requires for window features.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(v);
                TextView title = (TextView) v.findViewById(R.id.dialog_title);
                TextView message = (TextView) v.findViewById(R.id.dialog_message);

                title.setText("温馨提示");
                message.setText("当前选了" + ((Goods) adapter.cart.getShops().get(0)).getOldPrice() + "，确定还要选这家吗");
                // Not cancelable, so back presses and outside taps leave it open and only its
                // buttons close it.
                dialog.setCancelable(false);

                TextView cancelBtn = (TextView) v.findViewById(R.id.dialog_cancel);
                TextView okBtn = (TextView) v.findViewById(R.id.dialog_ok);

                cancelBtn.setOnClickListener(new ItemCancelListener(this, dialog));

                okBtn.setOnClickListener(new ItemConfirmListener(this, dialog));

                //调整dialog背景大小
                Display displayDis = ((Activity) adapter.context).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // 85% of the display width, e.g. 720 px gives 612.
                lp.width = (int) (displayDis.getWidth() * 0.85); //设置宽度
                dialog.getWindow().setAttributes(lp);
                dialog.show();

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any state other than "closed" proceeds to the add flow.
        if (AppConfig.shopCart.values.get("state").equals("closed")) {
            adapter.helper.showAlertDialog(adapter.context, null, "暂停营业", null, "three");
        } else {
            addGoodsOrShowDialog();
        }
    }
}
