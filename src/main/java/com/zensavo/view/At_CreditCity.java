/*
 * Shows a web page in a WebView and turns the page's credits: links into calls on a static
 * listener. The title bar follows the page title, and the back key walks the page history before
 * it leaves. onCreate sets the colours and the clients and makes the first load. The WebViewClient
 * catches credits links before they load. onNewIntent reloads a reused instance with the new
 * intent's url.
 */
package com.zensavo.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zensavo.R;

/**
 * 积分商城：WebView 打开 extra "url"，标题栏颜色取 "navColor"，标题文字颜色取 "titleColor"。
 * 页面用链接 credits://share?url=..&image=..&title=..&summary=.. 请求分享、credits://login 请求登录，
 * 两者都交给 creditsListener（个人中心设置），登录请求带上当前页地址作为 referer。
 * 登录后以 CLEAR_TOP/SINGLE_TOP 回到本页时由 onNewIntent 加载新的地址。
 */
public class At_CreditCity extends At_BaseActivity {

	public interface CreditsListener {
		void onShareClick(WebView webView, String targetUrl, String imageUrl, String title, String summary);

		void onLoginClick(WebView webView, String referer);
	}

	/**
	 * This is static, so another screen can set it before this one starts. When it is null,
	 * credits links are still swallowed but nothing happens.
	 */
	public static CreditsListener creditsListener;

	private WebView webView;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_credit_city);
		title = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.web_credit);
		String navColor = getIntent().getStringExtra("navColor");
		String titleColor = getIntent().getStringExtra("titleColor");
		if (navColor != null) {
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
			// present extra must be a readable colour.
			findViewById(R.id.lin_credit_bar).setBackgroundColor(Color.parseColor(navColor));
		}
		if (titleColor != null) {
			title.setTextColor(Color.parseColor(titleColor));
		}
		findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (!"credits".equals(uri.getScheme())) {
					// Returning false lets the WebView load any link of another scheme itself.
					return false;
				}
				if (creditsListener != null && "share".equals(uri.getHost())) {
					creditsListener.onShareClick(view, uri.getQueryParameter("url"), uri.getQueryParameter("image"),
							uri.getQueryParameter("title"), uri.getQueryParameter("summary"));
				} else if (creditsListener != null && "login".equals(uri.getHost())) {
					// view.getUrl() is the page that showed the login link, which the listener
					// gets as the referer.
					creditsListener.onLoginClick(view, view.getUrl());
				}
				// Every credits link is consumed here, including hosts other than share and login,
				// so the WebView never tries to load that scheme.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String text) {
				title.setText(text);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() returning the newest intent for any later read.
		setIntent(intent);
		webView.loadUrl(intent.getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
