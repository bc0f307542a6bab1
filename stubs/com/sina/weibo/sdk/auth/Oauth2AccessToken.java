/* Stand-in for the Weibo SDK's access token: valid when the sign-in answer carried a token. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String uid;
    private String token;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null) {
            t.uid = values.getString("uid");
            t.token = values.getString("access_token");
        }
        return t;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSessionValid() {
        return token != null && !token.isEmpty();
    }
}
