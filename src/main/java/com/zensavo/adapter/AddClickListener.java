/*
 * Handles a tap on the left plus button of a food-grid row. It reads the food at
 * items[position*2], checks the shop state in AppConfig.shopCart.params, and adds the food to the
 * adapter's FoodDao cart. The cart holds foods of one shop at a time. When the cart's first shop
 * differs from the current "sid", a dialog opens: ConfirmClickListener clears the cart and calls
 * addItemToCart again, and DismissClickListener only closes the dialog. After an add, the grid is
 * refreshed and a price message with the plus button's window position goes to the At_ShopGoods
 * handler.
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

class AddClickListener implements View.OnClickListener {

    final FoodGridAdapter adapter;

    /**
     * A grid row index, not an item index: row n's left food is items[2n].
     */
    int position;
    final FoodViewHolder holder;

    AddClickListener(FoodGridAdapter foodGridAdapter, int _position, FoodViewHolder _holder) {
        adapter = foodGridAdapter;

        position = _position;
        holder = _holder;

    }

    /**
     * Inserts a new cart row on the food's first add and otherwise only increments its count. The
     * getTotalPrice() value is the food key in every cart call, and getItems().get(0) needs a
     * non-empty image list.
     */
    public void addToCart() {

        if (!adapter.cart.foodExists(((OrderInfo) adapter.items.get(position*2)).getTotalPrice())) {

            adapter.cart.insertFood(((OrderInfo) adapter.items.get(position*2)).getTotalPrice(), ((OrderInfo) adapter.items.get(position*2)).getOrderStatus(),
                    (String) AppConfig.shopCart.params.get("sid"), ((OrderInfo) adapter.items.get(position*2)).getPayTime(), (String)((OrderInfo) adapter.items.get(position*2)).getItems().get(0),((OrderInfo) adapter.items.get(position*2)).getProductName());

        } else {

            adapter.cart.addFoodCount(((OrderInfo) adapter.items.get(position*2)).getTotalPrice());

        }

    }

    public void addItemToCart() {

        // Writes the plus button's x,y window coordinates into the adapter's shared screenLocation
        // buffer, which sendPriceMessage reads below.
        holder.leftPlusView.getLocationInWindow(adapter.screenLocation);
        // The amount is getPayTime() times getProductName(), both parsed as floats; for example
        // "3.5" and "2" give 7.0, sent as "7.0". Both values must parse as numbers.
        float num =  Float.parseFloat(((OrderInfo) adapter.items.get(position*2)).getPayTime());
        float result = num * Float.parseFloat(((OrderInfo) adapter.items.get(position*2)).getProductName());

        // With a non-empty cart, the first shop entry decides whether this food belongs to the
        // shop already in the cart.
        if (adapter.cart.getShops().size() > 0) {

            // Matches the cart shop's getSales() value against the current "sid" string from
            // shopCart.params.
            if (((Goods) adapter.cart.getShops().get(0)).getSales().equals(AppConfig.shopCart.params.get("sid"))) {

                /**
                 * 相同商家添加商品到购物车
                 */
                addToCart();
                // Rebinding the grid makes getView swap this cell's add block for the count group.
                adapter.notifyDataSetChanged();
                adapter.utils.sendPriceMessage(adapter.screenLocation[0], adapter.screenLocation[1], "" + result, ((At_ShopGoods) adapter.context).handler);



            } else {

                /**
                 * 不同商家popup提示框
                 */
                final Dialog popupDialog = new Dialog(adapter.context);
                View dialogView = LayoutInflater.from(adapter.context).inflate(R.layout.exceed_set_time_dialog, null);

                popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                popupDialog.setContentView(dialogView);

                final TextView titleTextView = (TextView) dialogView.findViewById(R.id.dialog_title);
                final TextView textView = (TextView) dialogView.findViewById(R.id.text_view);

                titleTextView.setText("温馨提示");
                // The message names the shop already in the cart, using its getOldPrice() value.
                textView.setText("当前选了" + ((Goods) adapter.cart.getShops().get(0)).getOldPrice() + "，确定还要选这家吗");

                // Back and outside taps are ignored, so the dialog closes only through its yes or
                // no button.
                popupDialog.setCancelable(false);

                TextView noTextView = (TextView) dialogView.findViewById(R.id.no_dialog);
                TextView yesTextView = (TextView) dialogView.findViewById(R.id.yes_dialog);

                noTextView.setOnClickListener(new DismissClickListener(this, popupDialog));
                // After the cart is cleared, the re-entered addItemToCart takes the empty-cart
                // branch and registers the current shop.
                yesTextView.setOnClickListener(new ConfirmClickListener(this, popupDialog));

                Display display = ((Activity) adapter.context).getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams windowParams = popupDialog.getWindow().getAttributes();
                // The dialog is 85% of the display width; a 1080 px display gives 918 px.
                windowParams.width = (int) (display.getWidth() * 0.85);
                popupDialog.getWindow().setAttributes(windowParams);
                popupDialog.show();

            }

        } else {

            // With an empty cart, the current shop row is inserted from shopCart.params before the
            // food. A later add then finds it as the first shop.
            if (!adapter.cart.shopExists((String) AppConfig.shopCart.params.get("sid"))) {
                adapter.cart.insertShop((String) AppConfig.shopCart.params.get("sid"), (String) AppConfig.shopCart.params.get("name"), (String) AppConfig.shopCart.params.get("startPrice"), (String) AppConfig.shopCart.params.get("yunfei"), (String) AppConfig.shopCart.params.get("state"));
            }

            addToCart();
            adapter.notifyDataSetChanged();
            adapter.utils.sendPriceMessage(adapter.screenLocation[0], adapter.screenLocation[1], "" + result, ((At_ShopGoods) adapter.context).handler);

        }

    }

    @Override
    public void onClick(View view) {
        // A "state" of "closed" shows an alert instead of adding. The "state" entry must be
        // present, or equals is called on null.
        if (((String) AppConfig.shopCart.params.get("state")).equals("closed")) {
            adapter.utils.showAlertDialog(adapter.context, null, "暂停营业", null, "three");
        } else {
            addItemToCart();
        }
    }
}
