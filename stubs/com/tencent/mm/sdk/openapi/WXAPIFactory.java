/*
 * Stand-in for the WeChat SDK: WeChat counts as installed only when the setting signin.wechat.code
 * names a sign-in; then a sign-in request opens the app's wxapi.WXEntryActivity, whose handleIntent
 * answers with that code. A pay request opens wxapi.WXPayEntryActivity, whose handleIntent answers
 * it failed (errCode -1): no wallet here, so an order stays unpaid. Share requests do nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zensavo.tool.AppHelper;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    /**
     * The app id and checkSignature are ignored here, unlike the SDK.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            String code() {
                String code = AppHelper.setting(context, "signin.wechat.code");
                return code == null || code.isEmpty() ? null : code;
            }

            public boolean registerApp(String id) {
                return true;
            }

            // Tied to the signin.wechat.code setting, unlike the SDK, which checks whether WeChat
            // is on the device.
            public boolean isWXAppInstalled() {
                return code() != null;
            }

            public boolean sendReq(BaseReq req) {
                boolean pay = req instanceof PayReq;
                if (!pay && (!(req instanceof SendAuth.Req) || code() == null)) return false;
                // Opens the app's own entry activity instead of WeChat; share requests return
                // false and send nothing.
                Intent intent = new Intent().setClassName(context, context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
                if (pay) intent.putExtra("wx.pay", -1);
                else intent.putExtra("wx.code", code()).putExtra("wx.state", ((SendAuth.Req) req).state);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent != null && intent.hasExtra("wx.pay")) {
                    BaseResp resp = new BaseResp() {
                        public int getType() {
                            return 5;
                        }
                    };
                    resp.errCode = intent.getIntExtra("wx.pay", -1);
                    handler.onResp(resp);
                    return true;
                }
                if (intent == null || intent.getStringExtra("wx.code") == null) return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = intent.getStringExtra("wx.code");
                resp.state = intent.getStringExtra("wx.state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
