/*
 * Stand-in for the QQ SDK's entry object: the session is never valid, login answers as QqStandIn
 * says, a(context) signs out; a(..)/b(..) share to QQ / Qzone and fail as "QQ not installed".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean a() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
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

    public void a(Activity activity, Bundle params, IUiListener listener) {
        QqStandIn.reply(listener, new UiError(-1, "QQ not installed", null));
    }

    public void b(Activity activity, Bundle params, IUiListener listener) {
        QqStandIn.reply(listener, new UiError(-1, "QQ not installed", null));
    }
}
