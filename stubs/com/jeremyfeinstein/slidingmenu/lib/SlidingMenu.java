/*
 * Small replacement for the SlidingMenu library: a menu view behind and a content view above; the
 * menu shows by sliding the content right, leaving the behind offset of it in view. toggle(animate)
 * toggles; with TOUCHMODE_FULLSCREEN a sideways drag anywhere opens or closes it; a touch on the
 * content strip closes an open menu. The shadow is drawn left of the content, the menu fades by
 * the fade degree while it opens.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike the library's SlidingMenu, which attaches to an activity and can put menus on the left,
 * the right or both sides, this stub only slides one left menu out from under the content.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public final FrameLayout behind, above;
    private int offset, shadowWidth, touchMode;
    private float fade, downX, downY, startX;
    private Drawable shadow;
    private boolean showing, dragging;
    private ValueAnimator anim;
    private final Paint dim = new Paint();
    private final int slop;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind);
        addView(above);
        behind.setVisibility(INVISIBLE);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBehindOffsetRes(int res) {
        offset = getResources().getDimensionPixelSize(res);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
        behind.requestLayout();
    }

    public void setFadeDegree(float degree) {
        fade = degree;
    }

    public void setShadowWidthRes(int res) {
        shadowWidth = getResources().getDimensionPixelSize(res);
    }

    public void setShadowDrawable(Drawable d) {
        shadow = d;
        invalidate();
    }

    public void setTouchModeAbove(int mode) {
        touchMode = mode;
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void showMenu() {
        show(true, true);
    }

    public void showContent() {
        show(false, true);
    }

    /** Toggles between menu and content. */
    public void toggle(boolean animate) {
        show(!showing, animate);
    }

    private int openX() {
        return Math.max(0, getWidth() - offset);
    }

    private void show(boolean open, boolean animate) {
        showing = open;
        if (anim != null) anim.cancel();
        float to = open ? openX() : 0;
        if (!animate) {
            moveTo(to);
            return;
        }
        behind.setVisibility(VISIBLE);
        anim = ValueAnimator.ofFloat(above.getTranslationX(), to).setDuration(250);
        anim.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
        anim.start();
    }

    private void moveTo(float x) {
        above.setTranslationX(x);
        behind.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (showing) show(true, false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int x = (int) above.getTranslationX();
        if (x <= 0) return;
        dim.setColor(Color.argb((int) (255 * fade * (1 - x / (float) Math.max(1, openX()))), 0, 0, 0));
        canvas.drawRect(0, 0, x, getHeight(), dim);
        if (shadow != null) {
            shadow.setBounds(x - shadowWidth, 0, x, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startX = above.getTranslationX();
            dragging = false;
            return showing && downX >= startX;
        }
        // Only TOUCHMODE_FULLSCREEN starts a drag here, and every other mode, the default 0
        // included, gives no drag to open at all. The library's margin mode still opens the menu
        // by a drag from the left edge.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchMode == TOUCHMODE_FULLSCREEN) {
            float dx = ev.getX() - downX;
            dragging = Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                    && (showing || dx > 0 && !canScrollLeft(above, (int) downX, (int) downY));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (!dragging && touchMode == TOUCHMODE_FULLSCREEN && Math.abs(dx) > slop) dragging = true;
            if (dragging) {
                if (anim != null) anim.cancel();
                moveTo(Math.max(0, Math.min(openX(), startX + dx)));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) show(above.getTranslationX() > openX() / 2f, true);
            else if (showing && ev.getActionMasked() == MotionEvent.ACTION_UP) show(false, true);
            dragging = false;
            break;
        }
        return true;
    }

    /** Whether v or a view in it under (x, y) can scroll back to the left, so the drag is its own. */
    private static boolean canScrollLeft(View v, int x, int y) {
        if (v.canScrollHorizontally(-1) || v instanceof ViewPager && ((ViewPager) v).getCurrentItem() > 0) return true;
        if (!(v instanceof ViewGroup)) return false;
        ViewGroup g = (ViewGroup) v;
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            View c = g.getChildAt(i);
            int cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
            if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
                    && canScrollLeft(c, cx, cy)) return true;
        }
        return false;
    }
}
