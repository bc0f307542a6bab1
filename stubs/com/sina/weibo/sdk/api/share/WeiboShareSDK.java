/* Stand-in for the Weibo SDK's share API: installed only with a signin.weibo.uid setting; sharing sends nothing. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.WeiboStandIn;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean registerApp() {
                return true;
            }

            public boolean isWeiboAppInstalled() {
                return WeiboStandIn.get(context, "uid") != null;
            }

            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return false;
            }
        };
    }
}
