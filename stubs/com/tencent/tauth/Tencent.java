/*
 * Stand-in for the QQ SDK's entry object: createInstance creates it, isSessionValid() is "session
 * valid" (never), login(..) signs in (see QqStandIn), logout(..) signs out, setAccessToken/setOpenId
 * keep the session, getQQToken() its token; shareToQQ/shareToQzone fail as "QQ not installed".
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

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        QqStandIn.reply(listener, QqStandIn.login(activity));
    }

    public void logout(Context context) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        QqStandIn.reply(listener, new UiError(-1, "QQ not installed", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        QqStandIn.reply(listener, new UiError(-1, "QQ not installed", null));
    }
}
