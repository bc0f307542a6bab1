/* Stand-in for the QQ SDK's user-info request: getUserInfo(listener) answers as QqStandIn says. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QqStandIn;

public class UserInfo {
    private final Context context;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
    }

    public void getUserInfo(IUiListener listener) {
        QqStandIn.reply(listener, QqStandIn.userInfo(context));
    }
}
