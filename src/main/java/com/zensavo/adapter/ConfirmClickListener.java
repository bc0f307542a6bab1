/*
 * Yes button of AddClickListener's different-shop dialog. It empties the cart, repeats the add so
 * the current shop becomes the cart's shop, then closes the dialog.
 */
package com.zensavo.adapter;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AddClickListener listener;
    final Dialog dialog;

    ConfirmClickListener(AddClickListener listener, Dialog dialog) {

        this.listener = listener;
        this.dialog = dialog;

    }


    @Override
    public void onClick(View view) {

        listener.adapter.cart.clearAll();
        listener.addItemToCart();
        dialog.dismiss();

    }
}
