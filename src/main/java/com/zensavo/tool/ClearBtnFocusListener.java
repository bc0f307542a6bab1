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
	public void onFocusChange(View v, boolean f) {
		owner.clearButton.setVisibility(	f  ? View.VISIBLE : View.INVISIBLE);
	}
}
