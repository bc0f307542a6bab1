/*
 * Small pull-to-refresh replacement: a layout around one Pullable content view. Pulling the
 * content down past the header height and letting go calls the listener's onRefresh; refreshFinish
 * (SUCCEED or FAIL) shows the result and closes the header.
 */
package com.pullToRefresh.part;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pullToRefresh.view.Pullable;

public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0, FAIL = 1;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout layout);
    }

    private final TextView header;
    private final int headerHeight, slop;
    private OnRefreshListener listener;
    private float downY;
    private boolean pulling, refreshing;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.parseColor("#666666"));
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private void pullTo(float y, String text) {
        content().setTranslationY(y);
        header.setText(text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startPull(ev);
    }

    private boolean startPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && ev.getY() - downY > slop
                && content() instanceof Pullable && ((Pullable) content()).canPullDown()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture no child took comes here from its start: follow it too.
        if (!pulling && !startPull(ev)) return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        float y = Math.max(0, (ev.getY() - downY) / 2);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pullTo(y, y >= headerHeight ? "释放立即刷新" : "下拉刷新");
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            if (y >= headerHeight && listener != null) {
                refreshing = true;
                pullTo(headerHeight, "正在刷新...");
                listener.onRefresh(this);
            } else {
                pullTo(0, "");
            }
        }
        return true;
    }

    public void refreshFinish(int result) {
        if (!refreshing) return;
        refreshing = false;
        pullTo(headerHeight, result == SUCCEED ? "刷新成功" : "刷新失败");
        postDelayed(() -> pullTo(0, ""), 500);
    }
}
