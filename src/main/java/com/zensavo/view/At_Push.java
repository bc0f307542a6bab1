/*
 * Shows the text of a push notification from the JPush extras that open this screen. When the
 * extra JSON carries a score, it adds HTML lines for the user's points and vip level, colored with
 * the orange resource.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class At_Push extends At_BaseActivity {
	
	private LinearLayout back;
	private TextView tv_content;
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_push);
		// Extras can be null when the screen is opened without any. In that case nothing is read
		// and the content stays empty.
		bundle=getIntent().getExtras();
		back=(LinearLayout) findViewById(R.id.lin_back);
		tv_content=(TextView) findViewById(R.id.txt_content);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (bundle !=null) {
			String pushtext=bundle.getString(JPushInterface.EXTRA_ALERT);
			try {
				// The extra payload must be JSON. If parsing fails, the stack trace is printed and
				// the content is never set.
				JSONObject json=new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
				// optString returns "" for a missing key, so the points lines are added only when
				// a score is present.
				if (!json.optString("score").equals("")) {
				pushtext+="<br>您当前可用积分："+
				"<font color="+
	             getResources().getColor(R.color.orange)+">"
	             +json.optString("score")+"</font>"
	             +
	             "<br>您当前vip等级：<font color="
		            + getResources().getColor(R.color.orange)+">"+json.optString("vip")+"</font>";
				}
				// Html.fromHtml turns the br and font tags above into line breaks and colored
				// spans.
				tv_content.setText(Html.fromHtml(pushtext));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
