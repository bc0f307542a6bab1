/*
 * Cancel button of CartSelectListener's switch-shop dialog; it only dismisses the dialog and
 * leaves the cart as it was.
 */
package com.zensavo.adapter;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final CartSelectListener listener;
	final Dialog dialog;

	DialogDismissListener(CartSelectListener listener, Dialog dialog) {
		super();
		this.listener = listener;

		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
