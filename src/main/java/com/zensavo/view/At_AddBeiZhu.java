/*
 * Edits the order note: the field is prefilled from the beizhu extra and, on confirm, the trimmed
 * text is stored in the shared food cart.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavo.tool.AppConfig;
import com.zensavo.tool.MyEditTextView;

public class At_AddBeiZhu extends At_BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_addbeizhu);
		final MyEditTextView editText=(MyEditTextView)findViewById(R.id.et_shopBeizhu);
		editText.setText(getIntent().getStringExtra("beizhu"));
		TextView tv=(TextView)findViewById(R.id.tv_shopBeizhu);
		LinearLayout lin_back=(LinearLayout)findViewById(R.id.linear_backBeizhu);
		lin_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving writes the beiZhu entry into AppConfig.foodCart.map and replaces any
				// earlier note; the back button leaves the map untouched.
				AppConfig.foodCart.map.put("beiZhu", editText.getText().toString().trim());
				finish();
			}
		});
	}
}
