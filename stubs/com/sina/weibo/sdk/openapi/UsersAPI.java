/* Stand-in for the Weibo SDK's user API: show() answers with the configured identity's profile as JSON. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.WeiboStandIn;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
    private final Context context;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
        this.context = context;
    }

    /**
     * Builds the profile from settings without any network request; the app key and token passed
     * in are ignored, unlike the SDK.
     */
    public void show(final long uid, final RequestListener listener) {
        final String name = WeiboStandIn.get(context, "name");
        final String avatar = WeiboStandIn.get(context, "avatar");
        WeiboStandIn.MAIN.post(new Runnable() {
            public void run() {
                try {
                    listener.onComplete(new JSONObject().put("id", uid).put("name", name == null ? "微博用户" : name)
                            .put("profile_image_url", avatar == null ? "" : avatar).toString());
                } catch (JSONException e) {
                    listener.onWeiboException(new WeiboException(e.getMessage()));
                }
            }
        });
    }
}
