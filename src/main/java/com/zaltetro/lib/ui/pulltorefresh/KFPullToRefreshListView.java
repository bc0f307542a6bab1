package com.zaltetro.lib.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that loads more when pulled down at its top: a header line tells what releasing does,
 * and onRefresh runs on the release. The listener ends the refresh with onRefreshComplete.
 */
public class KFPullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private final TextView header;
	private final float pull;
	private float startY = -1;
	private boolean refreshing;
	private int completed;

	public KFPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pull = 60 * getResources().getDisplayMetrics().density;
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		header.setPadding(0, 20, 0, 20);
		header.setVisibility(View.GONE);
		LinearLayout box = new LinearLayout(context);
		box.addView(header, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addHeaderView(box, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * True while a refresh started by a pull has not been completed yet.
	 */
	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		completed++;
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	/**
	 * Shows the last row, the newest message.
	 */
	public void scrollToBottom() {
		post(new Runnable() {
			public void run() {
				setSelection(getCount() - 1);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || startY < 0) {
			startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
		} else if (action == MotionEvent.ACTION_MOVE) {
			float distance = event.getY() - startY;
			header.setVisibility(distance > pull / 4 ? View.VISIBLE : View.GONE);
			header.setText(distance > pull ? "松开加载更多" : "下拉加载更多");
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (action == MotionEvent.ACTION_UP && event.getY() - startY > pull) {
				header.setText("正在加载…");
				int done = completed;
				if (listener != null) {
					listener.onRefresh();
				}
				refreshing = done == completed;
			} else {
				header.setVisibility(View.GONE);
			}
			startY = -1;
		}
		return super.onTouchEvent(event);
	}
}
