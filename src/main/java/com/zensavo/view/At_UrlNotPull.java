/*
 * Shows a web page like At_Url, but through PullableWebViewNotPull and
 * WebViewNotPullRefreshListener, and without a customer-service button. The title is set only when
 * the caller is Fg_MyInfo with the label "about_us". Any other caller keeps the layout's title.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pullToRefresh.part.PullToRefreshLayout;
import com.pullToRefresh.part.WebViewNotPullRefreshListener;
import com.pullToRefresh.view.PullableWebViewNotPull;

public class At_UrlNotPull extends At_BaseActivity {
	
	private LinearLayout back;
	private TextView title;
	private PullableWebViewNotPull webView;
	private PullToRefreshLayout pullToRefreshLayout;
	private String str_class,url,label;

	/*
	 * 初始化控件
	 */
	public void init(){
		back = (LinearLayout)findViewById(R.id.linear_back_common);
		title = (TextView)findViewById(R.id.tv_title_common);
		
	}
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_url_not_pull);
		
		init();
		
		str_class = getIntent().getStringExtra("class");
		url = getIntent().getStringExtra("url");
		// "class" must be present; "label" is read only when the class is Fg_MyInfo, because &&
		// stops after a false first test.
		label = getIntent().getStringExtra("label");
		
		// 分别设置标题
		if (str_class.equals("Fg_MyInfo") && label.equals("about_us")) {
			title.setText("关于我们");
		}
		
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		webView= (PullableWebViewNotPull) findViewById(R.id.pullToRefreshWebView_common);
		pullToRefreshLayout= (PullToRefreshLayout) findViewById(R.id.refresh_webView_layout_common);
		// The "url" extra reaches the page only through this listener, together with the web view
		// and the layout.
		pullToRefreshLayout.setOnRefreshListener(new WebViewNotPullRefreshListener(webView, url,pullToRefreshLayout));
	
	}

}
