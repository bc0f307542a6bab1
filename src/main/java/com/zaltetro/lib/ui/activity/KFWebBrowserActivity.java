/*
 * Shows web pages in a WebView wrapped in a pull-to-refresh view. onCreate configures the WebView
 * for JavaScript, zoom and fit-to-width. In menu mode it loads the url and title given as extras;
 * otherwise it reads a uid query parameter from the launching link. loadUrl starts a load and
 * shows a cancelable progress dialog, which onPageFinished and onDestroy dismiss. The
 * pull-to-refresh indicator is ended when the page reaches 100 percent progress. Download links
 * are handed to another app through ACTION_VIEW.
 */
package com.zaltetro.lib.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zaltetro.lib.ui.pulltorefresh.KFPullToRefreshWebView;
import com.zaltetro.lib.ui.widgets.KFResUtil;
import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.lib.utils.KFUtils;

public class KFWebBrowserActivity extends Activity implements OnClickListener{
	
	// widget refers
	private Button backButton;
	private TextView titleView;
	
	private WebView webView;
	
	/**
	 * Created in loadUrl for each load and dismissed when a page finishes or the activity is
	 * destroyed.
	 */
	ProgressDialog progressDialog = null;
	
	private String url = null;
	
	private String title = null;
	
	/**
	 * Chooses between loading a url passed as an extra and reading the uid from a launching link.
	 */
	private Boolean isMenu;
	
	/**
	 * Stays null unless the launching link's scheme matches the app's URL scheme and carries the
	 * uid parameter.
	 */
	private String uid = null;
	
	KFPullToRefreshWebView pullToRefreshWebView;
	
	private void loadUrl(String url){
		
		// webView is null until onCreate sets it, so a call before then loads nothing and shows no
		// dialog.
		if(webView!=null){
			webView.loadUrl(url);
			
			// Indeterminate and cancelable, so the user can dismiss the dialog with back while the
			// page keeps loading.
			progressDialog = ProgressDialog.show(KFWebBrowserActivity.this, null, KFWebBrowserActivity.this.getResources().getString(KFResUtil.getResofR(this).getString("zaltetro_webview_loadingprogress")), true, true);
			
		}
		
	}
	
	private void parseUidFromIntent(){
		
		Uri data = getIntent().getData();
		if(data != null){
			// Only the schemes are compared. A link with the app's scheme yields its uid query
			// parameter, and a link with any other scheme leaves uid null.
			Uri kefuUri = Uri.parse(KFUtils.getUrlScheme(getApplicationContext()));
			if(kefuUri.getScheme().equals(data.getScheme())){
				uid =  data.getQueryParameter("zaltetro_uid");
				
				KFLog.d("uid from url: "+uid);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(id == KFResUtil.getResofR(this).getId("zaltetro_titlebar_back_btn")){
			
			finish();

		}
		
	}
    
	/**
	 * The field is built before onCreate runs, but it reads pullToRefreshWebView only inside the
	 * callback, once the view has been set.
	 */
	private final WebChromeClient chromeClient = new WebChromeClient() {
		
		@Override
        public void onProgressChanged(WebView view, int progress) {
			
			// Progress 100 means the page finished loading, which ends a pull-to-refresh started
			// by the user.
			if (progress == 100) {
				pullToRefreshWebView.onRefreshComplete();
			}
			
			
        }};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(KFResUtil.getResofR(this).getLayout("zaltetro_activity_kfweb_browser"));
		
		pullToRefreshWebView = (KFPullToRefreshWebView)findViewById(KFResUtil.getResofR(this).getId("zaltetro_web_browser"));
		webView = pullToRefreshWebView.getRefreshableView();
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  
        
		// Wide viewport with overview mode fits the page to the screen width, and
		// setInitialScale(25) starts at 25 percent zoom.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.setInitialScale(25);
		
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialog.dismiss();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            // Links tapped in the page load in this same WebView; returning true tells the
	            // WebView the app handled the navigation.
	            view.loadUrl(url);
	            return true;
	        }
			
		});
		
		webView.setWebChromeClient(chromeClient);
		
		titleView = (TextView)findViewById(KFResUtil.getResofR(this).getId("zaltetro_titlebar_title_textview"));
		
		// Defaults to false, so an intent without the extra takes the link branch.
		isMenu = getIntent().getBooleanExtra("ismenu", false);
		if(isMenu){
			url = getIntent().getStringExtra("url");
			title = getIntent().getStringExtra("title");
			
			titleView.setText(title);
			
			loadUrl(url);
			
		}else{
			// 由链接启动时,从intent的url中取出zaltetro_uid参数
		
			parseUidFromIntent();
			
			// In link mode the parsed uid serves as both the title and the address passed to
			// loadUrl.
			titleView.setText(uid);
			loadUrl(uid);
			
			
			
		}
		
		// back button
    	backButton = (Button) findViewById(KFResUtil.getResofR(this).getId("zaltetro_titlebar_back_btn"));
    	backButton.setOnClickListener(this);
    	

	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity if it closes while a
		// page is still loading.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {  
        @Override  
        public void onDownloadStart(String url, String userAgent,  
                String contentDisposition, String mimetype, long contentLength) {  
            Uri uri = Uri.parse(url);  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            // The download is left to whichever app handles ACTION_VIEW for that URI;
            // startActivity throws ActivityNotFoundException if none does.
            startActivity(intent);
        }  
    } 

}
