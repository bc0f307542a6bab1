/*
 * Shows a web page in a pull-to-refresh web view, with a title chosen from the "class" and "label"
 * intent extras that name the calling screen. The "url" extra is handed, with the web view and its
 * layout, to WebViewRefreshListener. Only a caller of At_FoodInfo gets the customer-service
 * button. Tapping it prepares two icons on a background thread, using the user's downloaded avatar
 * when one is saved, and opens a chat through KFAPIs. onResume logs the visitor in through KFAPIs
 * each time the screen comes back.
 */
package com.zensavo.view;


import com.zensavo.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.pullToRefresh.part.PullToRefreshLayout;
import com.pullToRefresh.part.WebViewRefreshListener;
import com.pullToRefresh.view.PullableWebView;
import com.zensavo.tool.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class At_Url extends At_BaseActivity {
	
	private LinearLayout back,kefu;
	private TextView title;
	private PullableWebView webView;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Filled from intent extras in onCreate; "class" must be present or the equals calls throw,
	 * and "label" must be present for the At_RegisterFirst, At_AboutCXE and Fg_MyInfo callers.
	 */
	private String str_class,url,label;

	/*
	 * 初始化控件
	 */
	public void init(){
		kefu = (LinearLayout)findViewById(R.id.linear_kefu_at_url);
		back = (LinearLayout)findViewById(R.id.linear_back_common);
		title = (TextView)findViewById(R.id.tv_title_common);
		
	}
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_url);
		
		// init must follow setContentView, because findViewById only finds views in the inflated
		// layout.
		init();
		
		str_class = getIntent().getStringExtra("class");
		url = getIntent().getStringExtra("url");
		label = getIntent().getStringExtra("label");
		
		// 根据来自哪个类，设置标题
		if (str_class.equals("At_RegisterFirst") || str_class.equals("At_AboutCXE")) {
			if (label.equals("hezuo")) {
				title.setText("入住合作");
			} else {
				title.setText("用户协议");
			}

		} else if (str_class.equals("Fg_Shop")) {
			title.setText("示例商城");
		} else if (str_class.equals("At_FoodInfo")) {
			// This is the only branch that makes the customer-service button visible.
			kefu.setVisibility(View.VISIBLE);
			title.setText("商品详情");
		}else if(str_class.equals("Fg_MyInfo")){
			// Fg_MyInfo with any label other than "activity" leaves the title as the layout sets
			// it.
			if (label.equals("activity")) {
				title.setText("官方活动");
			}
		}else if (str_class.equals("At_Setting")) {
			title.setText("关于版权");
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		kefu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 在后台线程中准备头像并打开在线客服
				new Thread(){
					// Decoding, scaling and the avatar download run here because Android rejects
					// network access on the main thread.
					public void run() {
						super.run();
						try {

							Bitmap userIcon = BitmapFactory.decodeResource(
									getResources(), R.drawable.kekexiaowu);
							// Both icons become squares whose side is the pixel size
							// myTools.dip2px returns for myTools.iconSize.
							int size = myTools.dip2px(At_Url.this, myTools.iconSize);
							userIcon = Bitmap.createScaledBitmap(userIcon, size,
									size, true);

							Bitmap kfIcon = BitmapFactory.decodeResource(
									getResources(), R.drawable.fengmian);
							size = myTools.dip2px(At_Url.this, myTools.iconSize);
							kfIcon = Bitmap.createScaledBitmap(kfIcon,
									size, size, true);

							// A download is attempted only when a non-empty "avatar" preference is
							// saved; otherwise the bundled image stays the user icon.
							if (!AppConfig.prefs.getString("avatar", "").equals(
									"")) {
								// 根据图片的url路径获得Bitmap对象
								HttpURLConnection conn = null;
								InputStream is = null;
								try {
									conn = (HttpURLConnection) new URL(AppConfig.prefs.getString(
											"avatar", ""))
											.openConnection();
									conn.setDoInput(true);
									conn.connect();
									is = conn.getInputStream();
									Bitmap avatar = BitmapFactory.decodeStream(is);
									size = myTools.dip2px(At_Url.this, myTools.iconSize);
									// decodeStream gives null for data it can't decode, and then
									// the bundled user icon is kept.
									if (avatar != null) {
										userIcon = Bitmap.createScaledBitmap(avatar,
												size, size, true);
									}
								} catch (IOException e) {
									// A failed download is only logged, and the chat still opens
									// with the bundled user icon.
									e.printStackTrace();
								} finally {
									// An IOException from close skips to the outer catch, so
									// startChat is not reached in that case.
									if (is != null) is.close();
									if (conn != null) conn.disconnect();
								}
							}
							
							KFAPIs.startChat(At_Url.this, myTools.kefuId, "在线客服", null, false, 5,
									kfIcon, userIcon, false, false, null);
							
							// 更改用户名称
							KFAPIs.setTagNickname(AppConfig.prefs.getString("nickname", "匿名"), At_Url.this);

							if (userIcon != null) {
								userIcon.recycle();
							}
							

						} catch (IOException e) {
							e.printStackTrace();
						}
					};
				}.start();
	
			}
		});
		
		webView= (PullableWebView) findViewById(R.id.pullToRefreshWebView_common);
		pullToRefreshLayout= (PullToRefreshLayout) findViewById(R.id.refresh_webView_layout_common);
		// The url extra goes only to this listener; no other code here loads the page.
		pullToRefreshLayout.setOnRefreshListener(new WebViewRefreshListener(webView, url,pullToRefreshLayout));

		
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the visitor login happens before the user can tap the chat
		// button.
		KFAPIs.visitorLogin(this);
	}

}
