/*
 * Stand-in for the QQ SDK's sign-in service: a sign-in completes only when the setting
 * signin.qq.openid names an identity (nickname from signin.qq.nickname, avatar from
 * signin.qq.figureurl), otherwise it is cancelled. Answers reach the listener on the main thread.
 */
package com.tencent.tauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zensavo.tool.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class QqStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The login answer for the configured identity, or null (cancelled). */
    public static JSONObject login(Context context) {
        String openId = AppHelper.setting(context, "signin.qq.openid");
        if (openId == null || openId.isEmpty()) return null;
        return json("access_token", "qq-" + openId, "expires_in", "7776000", "openid", openId);
    }

    /** The user-info answer for the configured identity, or null (cancelled). */
    public static JSONObject userInfo(Context context) {
        if (login(context) == null) return null;
        String nickname = AppHelper.setting(context, "signin.qq.nickname");
        String avatar = AppHelper.setting(context, "signin.qq.figureurl");
        return json("nickname", nickname == null ? "QQ用户" : nickname, "figureurl", avatar == null ? "" : avatar);
    }

    /** Hands r to the listener on the main thread: null cancels, a UiError fails. */
    public static void reply(final IUiListener listener, final Object r) {
        MAIN.post(new Runnable() {
            public void run() {
                if (r == null) listener.onCancel();
                else if (r instanceof UiError) listener.onError((UiError) r);
                else listener.onComplete(r);
            }
        });
    }

    private static JSONObject json(String... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
