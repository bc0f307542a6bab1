/*
 * FragmentActivity counterpart of At_BaseActivity, without exit(): each instance joins the shared
 * ActivityStack while alive, gets its own AppHelper in myTools, and passes saved state to that
 * helper on re-creation and on save.
 */
package com.zensavo.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zensavo.tool.ActivityStack;
import com.zensavo.tool.AppHelper;

public class At_BaseFragmentActivity extends FragmentActivity {
    private ActivityStack exit = ActivityStack.getInstance();
    public AppHelper myTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exit.addActivity(this);
        // Assigned only after super.onCreate, so subclasses can use myTools only once they have
        // called super.
        myTools = new AppHelper();
        if (savedInstanceState != null) {
            myTools.restoreAppState(savedInstanceState, this);
        }
    }

    @Override
    protected void onDestroy() {
        exit.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 自动保存状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        myTools.saveAppState(outState);
        super.onSaveInstanceState(outState);
    }
}
