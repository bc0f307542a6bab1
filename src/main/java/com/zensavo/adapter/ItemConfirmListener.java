/*
 * OK button of ItemAddListener's switch-shop dialog.
 */
package com.zensavo.adapter;

import android.app.Dialog;
import android.view.View;

class ItemConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final ItemAddListener parent;

    ItemConfirmListener(ItemAddListener _parent, Dialog _dialog) {
        parent = _parent;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        // The cart is cleared before the add flow re-runs, so that run sees the cart after
        // clearAll; the dialog closes last.
        parent.adapter.cart.clearAll();
        parent.addGoodsOrShowDialog();
        dialog.dismiss();
    }
}
