/*
 * OK button of DetailAddListener's switch-shop dialog.
 */
package com.zensavo.adapter;

import android.app.Dialog;
import android.view.View;

class DetailConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final DetailAddListener parent;

    DetailConfirmListener(DetailAddListener _parent, Dialog _dialog) {
        parent = _parent;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        // Clearing first means the re-run below checks the cart after clearAll, not the state that
        // raised this dialog; the dialog closes last.
        parent.adapter.cart.clearAll();
        parent.addGoodsOrShowDialog();
        dialog.dismiss();
    }
}
