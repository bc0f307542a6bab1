/* Part of the small pull-to-refresh replacement: opens the page in the web view; a pull reloads it and ends the refresh when it has loaded. */
package com.pullToRefresh.part;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewRefreshListener implements PullToRefreshLayout.OnRefreshListener {
    private final WebView webView;

    public WebViewRefreshListener(WebView webView, String url, final PullToRefreshLayout layout) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String u) {
                layout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            public void onReceivedError(WebView view, int code, String description, String failingUrl) {
                layout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        });
        webView.loadUrl(url);
    }

    public void onRefresh(PullToRefreshLayout layout) {
        webView.reload();
    }
}
