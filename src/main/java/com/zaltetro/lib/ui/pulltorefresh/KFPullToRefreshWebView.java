/*
 * Stacks a hidden status line above a WebView that fills the space left; a touch that starts with
 * the page at its top and is released more than 60 dp lower shows the line and reloads, and
 * onRefreshComplete hides the line again.
 */
package com.zaltetro.lib.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A web view that reloads its page when pulled down while scrolled to the top.
 */
public class KFPullToRefreshWebView extends LinearLayout {

	private final WebView webView;
	private final TextView header;
	private final float pull;
	private float startY = -1;

	public KFPullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pull = 60 * getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("正在刷新…");
		header.setVisibility(View.GONE);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		webView = new WebView(context);
		// Height 0 with weight 1 gives the web view all the height below the header.
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public WebView getRefreshableView() {
		return webView;
	}

	public void onRefreshComplete() {
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// -1 marks a gesture that began below the page top, so its release never reloads.
			startY = webView.getScrollY() == 0 ? event.getY() : -1;
		} else if (event.getAction() == MotionEvent.ACTION_UP && startY >= 0 && event.getY() - startY > pull) {
			header.setVisibility(View.VISIBLE);
			webView.reload();
		}
		return super.dispatchTouchEvent(event);
	}
}
