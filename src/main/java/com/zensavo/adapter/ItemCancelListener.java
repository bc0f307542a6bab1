/*
 * Cancel button of ItemAddListener's switch-shop dialog; it dismisses the dialog and leaves the
 * cart untouched.
 */
package com.zensavo.adapter;

import android.app.Dialog;
import android.view.View;

class ItemCancelListener implements View.OnClickListener {
    final Dialog dialog;
    final ItemAddListener parent;

    ItemCancelListener(ItemAddListener _parent, Dialog _dialog) {
        parent = _parent;
        dialog = _dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
