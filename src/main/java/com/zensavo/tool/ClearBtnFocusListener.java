/*
 * Shows the owner's clear button while the watched view has focus and makes it INVISIBLE, still
 * taking layout space, when focus leaves.
 */
package com.zensavo.tool;

import android.view.View;

class ClearBtnFocusListener implements View.OnFocusChangeListener
{
	EditTextWithClearBtn owner;

	ClearBtnFocusListener(EditTextWithClearBtn owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		owner.clearButton.setVisibility(	hasFocus  ? View.VISIBLE : View.INVISIBLE);
	}
}
