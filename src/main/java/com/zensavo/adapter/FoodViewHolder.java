package com.zensavo.adapter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensavo.tool.MyImageView;

/**
 * Caches the child views of one two-cell menu row; the left and right cells' listeners update it.
 */
class FoodViewHolder {
    final FoodGridAdapter adapter;
    public TextView leftTitleView, leftSalesView, leftInfoView, leftCountView, leftMinusView, leftPlusView, leftImageCountView;
    public TextView rightTitleView, rightSalesView, rightInfoView, rightCountView, rightMinusView, rightPlusView, rightImageCountView;
    public LinearLayout leftAddBlock, leftCountGroup, rightAddBlock, rightCountGroup;
    public RelativeLayout leftLayout, rightLayout;
    public MyImageView leftImage, rightImage;

    FoodViewHolder(FoodGridAdapter adapter) {
        this.adapter = adapter;
    }
}
