/*
 * Stand-in for the Weibo service: the Weibo app counts as installed and a sign-in completes only
 * when the setting signin.weibo.uid names an identity (name from signin.weibo.name, avatar from
 * signin.weibo.avatar); otherwise it is cancelled. Answers reach the app on the main thread.
 */
package com.sina.weibo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zensavo.tool.AppHelper;

public final class WeiboStandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The setting's value, or null when it is not set. */
    public static String get(Context context, String key) {
        String v = AppHelper.setting(context, "signin.weibo." + key);
        return v == null || v.isEmpty() ? null : v;
    }
}
