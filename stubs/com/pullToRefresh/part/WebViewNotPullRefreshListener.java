/* Part of the small pull-to-refresh replacement: opens the page in a web view that is never pulled. */
package com.pullToRefresh.part;

import android.webkit.WebView;

public class WebViewNotPullRefreshListener extends WebViewRefreshListener {
    public WebViewNotPullRefreshListener(WebView webView, String url, PullToRefreshLayout layout) {
        super(webView, url, layout);
    }
}
