package com.zensavo.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditTextView extends EditText{

	public MyEditTextView(Context context,AttributeSet attr) {
		super(context,attr);
		// Both constructors set this color after super, so it overrides any textColor given in
		// XML.
		this.setTextColor(this.getResources().getColor(2131361837));
	}
	
	public MyEditTextView(Context context) {
		super(context);
		    this.setTextColor(getResources().getColor(2131361837));
	}
	
	

}
