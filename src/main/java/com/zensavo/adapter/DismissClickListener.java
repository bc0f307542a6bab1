/*
 * No button of AddClickListener's different-shop dialog; it closes the dialog and leaves the cart
 * as it was.
 */
package com.zensavo.adapter;

import android.app.Dialog;
import android.view.View;

 class DismissClickListener implements View.OnClickListener {

    final AddClickListener listener;
    final Dialog dialog;

    DismissClickListener(AddClickListener listener, Dialog dialog) {

        this.listener = listener;
        this.dialog = dialog;

    }


    @Override
    public void onClick(View view) {

        dialog.dismiss();

    }
}
