/*
 * App startup: turns off JPush debug mode, initialises JPush, then runs AppHelper.initApp with
 * this application.
 */
package com.zensavo.tool;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {

    private AppHelper utils;

    @Override
    public void onCreate() {
        super.onCreate();

        utils = new AppHelper();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        utils.initApp(this);
    }
}
