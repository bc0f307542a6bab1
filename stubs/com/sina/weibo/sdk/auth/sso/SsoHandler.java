/* Stand-in for the Weibo SDK's sign-in: authorize answers as WeiboStandIn says, on the main thread. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.WeiboStandIn;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity, AuthInfo info) {
        this.activity = activity;
    }

    public void authorize(final WeiboAuthListener listener) {
        final String uid = WeiboStandIn.get(activity, "uid");
        WeiboStandIn.MAIN.post(new Runnable() {
            public void run() {
                if (uid == null) {
                    listener.onCancel();
                    return;
                }
                Bundle values = new Bundle();
                values.putString("uid", uid);
                values.putString("access_token", "weibo-" + uid);
                values.putString("expires_in", "7776000");
                listener.onComplete(values);
            }
        });
    }

    /**
     * Empty here, whereas in the Weibo SDK this hands the Weibo app's sign-in result to the
     * pending authorize call.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
