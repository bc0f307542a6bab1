/*
 * Collect button of ShopDetailFragment, which toggles whether the shop is collected.
 */
package com.zensavo.fragment;

import android.os.Bundle;
import android.view.View;

import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.view.At_Login;

class CollectClickListener
        implements View.OnClickListener {
    CollectClickListener(ShopDetailFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // With no stored uid, At_Login and an empty Bundle go to showConfirmDialog instead.
        // Otherwise isCollected, taken from the last shop detail answer, chooses the request.
        if (AppConfig.prefs.getString("uid", null) == null) {
            Bundle bundle = new Bundle();
            new AppHelper().showConfirmDialog(owner.activity, At_Login.class, bundle, "Fg_ShopIntro collect");

        } else if (owner.isCollected) {
            owner.cancelCollection();
        } else {
            owner.collectShop();
        }
    }

    final ShopDetailFragment owner;
}
