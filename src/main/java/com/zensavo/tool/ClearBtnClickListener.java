/*
 * Clears the owning EditTextWithClearBtn's text on click, but only while its clear button is
 * visible, so a hidden button does nothing.
 */
package com.zensavo.tool;

import android.view.View;

class ClearBtnClickListener implements View.OnClickListener
{
	EditTextWithClearBtn owner;

	ClearBtnClickListener(EditTextWithClearBtn owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.clearButton.getVisibility() == View.VISIBLE) owner.editText.setText("");
	}
}
