/*
 * Handles the reply to the access-token exchange that WXEntryActivity.onResp starts. It reads
 * openid and access_token from the JSON body and posts them to the configured WeChat API's
 * sns/userinfo endpoint, with a UserInfoCallback that holds this object. On a parse error or a
 * failed request it reports the error and sends message 222 to the activity's handler, which
 * closes the progress dialog and the activity.
 */
package com.zensavo.chengxiaoer.wxapi;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zensavo.tool.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

class AuthTokenCallback extends RequestCallBack {
	final  WXEntryActivity activity;
	/**
	 * Kept so that UserInfoCallback can read its state and choose between binding and login.
	 */
	final SendAuth.Resp resp;
	
	AuthTokenCallback(WXEntryActivity wxEntryActivity,SendAuth.Resp sendResp) {
		activity=wxEntryActivity;
		resp=sendResp;
	}
	
	@Override
	public void onSuccess(ResponseInfo t) {
		String res = (String) t.result;
		try {
			JSONObject response = new JSONObject(res);
			HttpUtils client = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("openid", response.get("openid").toString());
			params.addBodyParameter("access_token", response.get("access_token").toString());
			client.send(HttpRequest.HttpMethod.POST, AppHelper.setting(activity, "wechat.api.url") + "sns/userinfo",params, new UserInfoCallback(this));	
		} catch (JSONException e) {
			e.printStackTrace();
			activity.myTools.showDataError(activity);
			activity.handler.sendEmptyMessageDelayed(222, 0);
		}
	}
	
	@Override
	public void onFailure(HttpException error, String content) {
		activity.myTools.showError(activity,content);
		activity.handler.sendEmptyMessageDelayed(222,0);
	}

}
