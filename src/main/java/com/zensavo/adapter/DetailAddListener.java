/*
 * Handles a tap on a FoodGridAdapter row's add button, adding one unit of the row's item to the
 * shared FoodDao cart while keeping the cart to a single shop. A closed shop only gets an alert.
 * Otherwise addGoodsOrShowDialog adds the item directly when the cart holds no shop or its first
 * shop's getSales() equals the current sid. In any other case it opens a dialog asking whether to
 * switch, with DetailCancelListener and DetailConfirmListener as its buttons. Each successful add
 * also passes the tap location and price to the At_ShopGoods handler.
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
 * Add button for one FoodGridAdapter row. Like the minus button, it reads the item at index
 * position * 2 + 1.
 */
class DetailAddListener implements View.OnClickListener {
    final int position;
    final FoodViewHolder holder;
    final FoodGridAdapter adapter;

    DetailAddListener(FoodGridAdapter adapter, int position, FoodViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    /**
     * Inserts a new food record keyed by getTotalPrice() when the cart lacks it, otherwise raises
     * its count, then shows the count the cart now reports, e.g. 2 after a second tap.
     */
    public void addToCart() {
        if (!adapter.cart.foodExists(((OrderInfo) adapter.items.get(position * 2 + 1)).getTotalPrice())) {
            adapter.cart.insertFood(((OrderInfo) adapter.items.get(position * 2 + 1)).getTotalPrice(),
                    ((OrderInfo) adapter.items.get(position * 2 + 1)).getOrderStatus(),
                    (String) AppConfig.shopCart.values.get("sid"),
                    ((OrderInfo) adapter.items.get(position * 2 + 1)).getPayTime(),
                    (String) ((OrderInfo) adapter.items.get(position * 2 + 1)).getItems().get(0),
                    ((OrderInfo) adapter.items.get(position * 2 + 1)).getProductName());
        } else {
            adapter.cart.addFoodCount(((OrderInfo) adapter.items.get(position * 2 + 1)).getTotalPrice());
        }
        holder.rightCountView.setText("" + adapter.cart.getFoodCount(((OrderInfo) adapter.items.get(position * 2 + 1)).getTotalPrice()));
    }

    public void addGoodsOrShowDialog() {
        // Unit price is getPayTime() times getProductName(), e.g. "20" and "0.8" give 16.0;
        // parseFloat throws on a null or non-numeric string before the cart is touched.
        float price = (Float.parseFloat(((OrderInfo) adapter.items.get(position * 2 + 1)).getPayTime()) * Float.parseFloat(((OrderInfo) adapter.items.get(position * 2 + 1)).getProductName()));

        int shopSize = adapter.cart.getShops().size();
        // Writes the add button's window x and y into the adapter's shared array, which
        // sendPriceMessage reads below.
        holder.rightImage.getLocationInWindow(adapter.screenLocation);

        if (shopSize <= 0) {
            // An empty shop list means the cart holds nothing yet, so the current shop from
            // AppConfig.shopCart is recorded before the first food.
            adapter.cart.insertShop((String) AppConfig.shopCart.values.get("sid"),
                    (String) AppConfig.shopCart.values.get("name"),
                    (String) AppConfig.shopCart.values.get("startPrice"),
                    (String) AppConfig.shopCart.values.get("yunfei"),
                    (String) AppConfig.shopCart.values.get("state"));

            addToCart();

            holder.rightCountGroup.setVisibility(View.VISIBLE);
            holder.rightAddBlock.setVisibility(View.GONE);
            adapter.utils.sendPriceMessage(adapter.screenLocation[0], adapter.screenLocation[1], price + "", ((At_ShopGoods) adapter.context).handler);
        } else {
            // Only the first stored shop is compared; a match means the item belongs to the shop
            // already in the cart, so no prompt is needed.
            if (((Goods) adapter.cart.getShops().get(0)).getSales().equals(AppConfig.shopCart.values.get("sid"))) {
                addToCart();
                holder.rightCountGroup.setVisibility(View.VISIBLE);
                holder.rightAddBlock.setVisibility(View.GONE);
                adapter.utils.sendPriceMessage(adapter.screenLocation[0], adapter.screenLocation[1], price + "",
                        ((At_ShopGoods) adapter.context).handler);
            } else {
                final Dialog dialog = new Dialog(adapter.context);
                LayoutInflater inflater = LayoutInflater.from(adapter.context);
                View v = inflater.inflate(R.layout.custom_dialog_layout, null);

                // Must come before setContentView, as Android rejects window features requested
                // after content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(v);
                TextView title = (TextView) v.findViewById(R.id.dialog_title);
                TextView message = (TextView) v.findViewById(R.id.dialog_message);

                title.setText("温馨提示");
                message.setText("当前选了" + ((Goods) adapter.cart.getShops().get(0)).getOldPrice() + "，确定还要选这家吗");
                // With cancel disabled, only the two buttons below close the dialog.
                dialog.setCancelable(false);

                TextView cancelBtn = (TextView) v.findViewById(R.id.dialog_cancel);
                TextView okBtn = (TextView) v.findViewById(R.id.dialog_ok);

                cancelBtn.setOnClickListener(new DetailCancelListener(this, dialog));

                okBtn.setOnClickListener(new DetailConfirmListener(this, dialog));

                //调整dialog背景大小
                Display displayDis = ((Activity) adapter.context).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // Dialog width is 85% of the display width, e.g. 1080 px gives 918.
                lp.width = (int) (displayDis.getWidth() * 0.85); //设置宽度
                dialog.getWindow().setAttributes(lp);
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A shop whose state value is "closed" blocks adding, and only the alert is shown.
        if (AppConfig.shopCart.values.get("state").equals("closed")) {
            adapter.utils.showAlertDialog(adapter.context, null, "暂停营业", null, "three");
        } else {
            addGoodsOrShowDialog();
        }
    }
}
