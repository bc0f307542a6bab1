/* Stand-in for the QQ SDK's user-info request (UserInfo) under the compiled name At_Login uses. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.QqStandIn;
import com.tencent.tauth.b;

public class a_2 {
    private final Context context;

    public a_2(Context context, QQToken token) {
        this.context = context;
    }

    public void a(b listener) {
        QqStandIn.reply(listener, QqStandIn.userInfo(context));
    }
}
