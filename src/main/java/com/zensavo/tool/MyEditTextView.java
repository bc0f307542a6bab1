/*
 * EditText whose text colour is set to the dark_gray resource in both constructors. That runs
 * after the superclass applies XML attributes, so it overrides any XML text colour.
 */
package com.zensavo.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zensavo.R;

public class MyEditTextView extends EditText{

	public MyEditTextView(Context context,AttributeSet attr) {
		super(context,attr);
		this.setTextColor(this.getResources().getColor(R.color.dark_gray));
	}
	
	public MyEditTextView(Context context) {
		super(context);
		    this.setTextColor(getResources().getColor(R.color.dark_gray));
	}
	
	

}
