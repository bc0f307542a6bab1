/*
 * Confirm button of CartSelectListener's switch-shop dialog: it empties the whole cart, reruns
 * handleSelection so the item goes into the now-empty cart, then dismisses the dialog.
 */
package com.zensavo.adapter;

import android.app.Dialog;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
	final CartSelectListener listener;
	final Dialog dialog;

	DialogConfirmListener(CartSelectListener listener, Dialog dialog) {
		super();
		
		this.listener = listener;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		this.listener.adapter.cart.clearAll();

		this.listener.handleSelection();

		this.dialog.dismiss();
	}
}
