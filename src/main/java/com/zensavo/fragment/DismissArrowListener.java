/*
 * Restores a filter bar arrow to its down image whenever its popup closes, by any route; Fg_Shop
 * sets the up image when it opens one.
 */
package com.zensavo.fragment;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zensavo.R;

class DismissArrowListener implements PopupWindow.OnDismissListener {
    final ImageView arrowIcon;
    final Fg_Shop shop;

    DismissArrowListener(Fg_Shop shop, ImageView arrowIcon) {
        this.shop = shop;
        this.arrowIcon = arrowIcon;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDismiss() {
        arrowIcon.setBackground(shop.getResources().getDrawable(R.drawable.location_down));
    }
}
