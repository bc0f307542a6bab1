/*
 * About screen that shows the installed app's version name and links to the service agreement and
 * cooperation pages. Both links open At_Url with the same three extras and differ only in label
 * and url.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavo.tool.ApiConfig;
import com.zensavo.tool.AppHelper;

public class At_AboutCXE extends At_BaseActivity implements View.OnClickListener {
	private LinearLayout lin_back,lin_protocol,lin_hezuo;
	private TextView version;

	public void init(){
		version=(TextView)findViewById(R.id.version);
		lin_back=(LinearLayout)findViewById(R.id.linear_backAboutCXE);
		lin_protocol=(LinearLayout)findViewById(R.id.linear_AboutCxe_serviceProtocol);
		lin_hezuo=(LinearLayout)findViewById(R.id.linear_AboutCxe_hezuo);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.linear_backAboutCXE:
			finish();
			break;
			
		case R.id.linear_AboutCxe_serviceProtocol:
			Intent intent=new Intent(this, At_Url.class);
			intent.putExtra("class", "At_AboutCXE");
			intent.putExtra("label", "xieyi");
			// class carries this activity's name and label selects the page kind; the agreement
			// URL is built on ApiConfig.baseUrl, while the cooperation page comes from a setting.
			intent.putExtra("url", ApiConfig.baseUrl+"license");
			startActivity(intent);
			break;
			
		case R.id.linear_AboutCxe_hezuo:
			Intent cooperationIntent=new Intent(this, At_Url.class);
			cooperationIntent.putExtra("class", "At_AboutCXE");
			cooperationIntent.putExtra("label", "hezuo");
			cooperationIntent.putExtra("url", AppHelper.setting(this, "page.cooperation.url"));
			startActivity(cooperationIntent);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_aboutcxe);
		// init must run after setContentView, because findViewById only finds views in the
		// inflated layout, and the listener calls below use those fields.
		init();
		lin_back.setOnClickListener(this);
		lin_protocol.setOnClickListener(this);
		lin_hezuo.setOnClickListener(this);
		
		// The version name comes from this package's own PackageInfo; flags 0 asks for no extra
		// data.
		PackageManager manager=this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version.setText(info.versionName);
	}
}
