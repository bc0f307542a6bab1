package com.zensavo.chengxiaoer.wxapi;

import com.b.a.a_2;
import com.b.a.c.f;
import com.b.a.c.h;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zensavo.tool.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AuthTokenCallback extends com.b.a.c.a.d {
	final  WXEntryActivity activity;
	final SendAuth.Resp resp;
	
	AuthTokenCallback(WXEntryActivity wxEntryActivity,SendAuth.Resp sendResp) {
		activity=wxEntryActivity;
		resp=sendResp;
	}
	
	@Override
	public void onSuccess(h t) {
		String res = (String) t.a;
		try {
			JSONObject response = new JSONObject(res);
			a_2 client = new a_2();
			f params = new f();
			params.a("openid", response.get("openid").toString());
			params.a("access_token", response.get("access_token").toString());
			client.a(com.b.a.c.b.d.POST, AppHelper.setting(activity, "wechat.api.url") + "sns/userinfo",params, new UserInfoCallback(this));	
		} catch (JSONException e) {
			e.printStackTrace();
			activity.myTools.showDataError(activity);
			activity.handler.sendEmptyMessageDelayed(222, 0);
		}
	}
	
	@Override
	public void onFailure(com.b.a.b.b error, String content) {
		activity.myTools.showError(activity,content);
		activity.handler.sendEmptyMessageDelayed(222,0);
	}

}
