/*
 * Handles the cart validation reply: it writes the server's current shop thresholds and food
 * prices into the local cart, then opens the cart screen. The progress dialog shown for the update
 * is dismissed first, on both success and failure.
 */
package com.zensavo.fragment;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.R;
import com.zensavo.view.At_Main;
import com.zensavo.view.At_ShopCar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ValidateCartCallback extends RequestCallBack {
    final Fg_Shop shop;

    ValidateCartCallback(Fg_Shop shop) {
        super();
        this.shop = shop;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        // Null-checked because validateCart does not create the dialog itself.
        if (shop.progressDialog != null) {
            shop.progressDialog.dismiss();
        }
        shop.uiUtils.handleNetworkError(shop.activity, message);
    }

    @Override
    public void onLoading(long l, long j, boolean flag) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo response) {
        Intent intent;
        if (shop.progressDialog != null) {
            shop.progressDialog.dismiss();
        }
        try {
            // Expects an object with "shops" and "goods" arrays; if either is missing, parsing
            // throws before any cart update.
            JSONObject obj = new JSONObject((String) response.result);
            JSONArray shopsArray = obj
                    .getJSONArray("shops");
            JSONArray goodsArray = obj
                    .getJSONArray("goods");
            for (int i = 0; i < shopsArray.length(); i++) {
                obj = shopsArray.getJSONObject(i);
                // Each shop is matched by sid and receives its start price, free price and state
                // values, passed in that order.
                shop.cart.updateShop(obj.getString("start_price"), obj.getString("free_price"),
                        obj.getString("state_value"),
                        obj.getString("sid"));
            }
            int j;
            for (j = 0; j < goodsArray
                    .length(); j++) {
                obj = goodsArray
                        .getJSONObject(j);
                // Foods are keyed by gid; the argument order is price, gid, discount.
                shop.cart.updateFoodPrice(obj.getString("price"),
                        obj.getString("gid"), obj.getString("discount"));
            }

            intent = new Intent(shop.activity, At_ShopCar.class);
            // The cart screen receives At_Main as its "class" extra, and the transition pair is
            // applied right after startActivity so it takes effect for this launch.
            intent.putExtra("class", At_Main.class);
            shop.activity.startActivity(intent);
            shop.activity.overridePendingTransition(R.anim.in_to,
                    R.anim.out_to_left);
        } catch (JSONException e) {
            // On a parse error, values already written to the cart stay, the cart screen is not
            // opened, and the data error is shown.
            e.printStackTrace();
            shop.uiUtils.showParseError(shop.activity);
        }
    }
}
