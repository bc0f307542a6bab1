/*
 * Base class for the plain activities: each instance is registered with the shared ActivityStack
 * on create and removed on destroy, gets its own AppHelper in myTools, and hands saved state to
 * that helper on re-creation and before the framework saves the rest.
 */
package com.zensavo.view;

import android.app.Activity;
import android.os.Bundle;

import com.zensavo.tool.ActivityStack;
import com.zensavo.tool.AppHelper;

public class At_BaseActivity extends Activity {
    private ActivityStack exit = ActivityStack.getInstance();
    public AppHelper myTools;

    /**
     * Finishes every activity still registered in the shared stack, not just this one.
     */
    public void exit() {
        exit.finishAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exit.addActivity(this);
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
