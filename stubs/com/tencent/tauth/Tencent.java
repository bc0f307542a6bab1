/*
 * Stand-in for the QQ SDK's entry object under its real name: the compiled-name class c with login and
 * sharing under the names ShareDialog and At_AccountInfo use; a(..)/b(..) share to QQ / Qzone and fail as
 * "QQ not installed".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent extends c {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        QqStandIn.reply(listener, QqStandIn.login(activity));
    }

    public void a(Activity activity, Bundle params, IUiListener listener) {
        QqStandIn.reply(listener, new UiError(-1, "QQ not installed", null));
    }

    public void b(Activity activity, Bundle params, IUiListener listener) {
        QqStandIn.reply(listener, new UiError(-1, "QQ not installed", null));
    }
}
