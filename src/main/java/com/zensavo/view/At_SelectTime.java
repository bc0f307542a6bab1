/*
 * Lists the time strings passed in the launching intent's "time" extra, each row drawn by
 * TimeListAdapter.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.os.Bundle;
import android.widget.ListView;

import com.zensavo.adapter.TimeListAdapter;

public class At_SelectTime extends At_BaseActivity {

	private ListView listTime;
	private TimeListAdapter adapterTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_time);
		listTime=(ListView) findViewById(R.id.list);
		// A missing extra makes getStringArrayListExtra return null, which is passed to the
		// adapter as is.
		adapterTime=new TimeListAdapter(this, getIntent().getStringArrayListExtra("time"));
		listTime.setAdapter(adapterTime);
	}

}
