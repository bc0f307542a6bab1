/*
 * Makes the three banner images of GoodsListFragment square, sized from the first image's measured
 * width.
 */
package com.zensavo.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class SquareImageLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    SquareImageLayoutListener(GoodsListFragment owner) {
        this.owner = owner;
    }

    public void onGlobalLayout() {
        // Removed first so the resize runs once, though setLayoutParams below starts another
        // layout pass.
        owner.firstBannerImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        int viewWidth = owner.firstBannerImage.getMeasuredWidth();
        LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)owner.firstBannerImage.getLayoutParams();
        // Example: a measured width of 300 px makes all three banners 300 by 300, since they share
        // one params object.
        params.height = viewWidth;
        params.width  = viewWidth;

        owner.firstBannerImage.setLayoutParams(params);
        owner.secondBannerImage.setLayoutParams(params);
        owner.thirdBannerImage.setLayoutParams(params);
    }

    final GoodsListFragment owner;
}
