/*
 * Small replacement for the SlidingMenu library's activity over support-v4's FragmentActivity: the
 * SlidingMenu is the window content, setContentView fills its content view above and
 * setBehindContentView its menu view behind (both inflated through this activity, so <fragment>
 * tags work); back closes an open menu.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu menu;

    public SlidingMenu getSlidingMenu() {
        if (menu == null) {
            menu = new SlidingMenu(this);
            super.setContentView(menu);
        }
        return menu;
    }

    @Override
    public void setContentView(int layoutResID) {
        getSlidingMenu().above.removeAllViews();
        getLayoutInflater().inflate(layoutResID, menu.above, true);
    }

    @Override
    public void setContentView(View view) {
        getSlidingMenu().above.removeAllViews();
        menu.above.addView(view);
    }

    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().behind.removeAllViews();
        getLayoutInflater().inflate(layoutResID, menu.behind, true);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && menu != null && menu.isMenuShowing()) {
            menu.showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
