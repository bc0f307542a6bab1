/*
 * Stand-in for the QQ SDK's entry object (Tencent) under the compiled names At_Login uses:
 * a(appId, context) creates it, a() is "session valid" (never), a(activity, scope, listener) signs
 * in (see QqStandIn), a(context) signs out, a(token, expires)/a(openId) keep the session, c() its token.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class c {
    private final QQToken token = new QQToken();

    public static c a(String appId, Context context) {
        return new c();
    }

    public boolean a() {
        return false;
    }

    public void a(Activity activity, String scope, b listener) {
        QqStandIn.reply(listener, QqStandIn.login(activity));
    }

    public void a(Context context) {
    }

    public void a(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public void a(String openId) {
        token.openId = openId;
    }

    public QQToken c() {
        return token;
    }
}
