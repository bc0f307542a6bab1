/* Part of the small pull-to-refresh replacement: a WebView that may be pulled down when scrolled to its top. */
package com.pullToRefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullableWebView extends WebView implements Pullable {
    public PullableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canPullDown() {
        return getScrollY() == 0;
    }
}
