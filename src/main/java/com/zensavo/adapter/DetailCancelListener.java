/*
 * Cancel button of DetailAddListener's switch-shop dialog; it only dismisses the dialog, leaving
 * the cart as it was.
 */
package com.zensavo.adapter;

import android.app.Dialog;
import android.view.View;

class DetailCancelListener implements View.OnClickListener {
    final Dialog dialog;
    final DetailAddListener parent;

    DetailCancelListener(DetailAddListener _parent, Dialog _dialog) {
        parent = _parent;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
