/* Part of the small pull-to-refresh replacement: a WebView that is never pulled. */
package com.pullToRefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullableWebViewNotPull extends WebView implements Pullable {
    public PullableWebViewNotPull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canPullDown() {
        return false;
    }
}
