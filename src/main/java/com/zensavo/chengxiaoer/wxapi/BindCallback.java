/*
 * Handles the server's reply to the bind request sent by WXEntryActivity.bindWechatAccount. A true
 * "binded" flag stores wechat_bind in the shared preferences; otherwise the URL-decoded "info"
 * text is shown as a long toast.
 */
package com.zensavo.chengxiaoer.wxapi;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.UrlCodec;

import org.json.JSONException;
import org.json.JSONObject;

class BindCallback extends RequestCallBack {
	final WXEntryActivity activity;
    
	BindCallback(WXEntryActivity wxEntryActivity){
		activity=wxEntryActivity;
	}
	@Override
	public void onSuccess(ResponseInfo response) {
		try {
			JSONObject result = new JSONObject((String) response.result);

			if (result.getBoolean("binded")) {

				// commit writes synchronously, so the flag is saved before the 222 message closes
				// the activity.
				AppConfig.prefs.edit().putBoolean("wechat_bind", true).commit();
				
			} else {
				Toast.makeText(activity,new UrlCodec().decode(result.getString("info")), Toast.LENGTH_LONG).show();

			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.myTools.showDataError(activity);
		} finally {
			// Sent in finally so the dialog and the activity close both after a parsed reply and
			// after a JSONException.
			activity.handler.sendEmptyMessageDelayed(222, 0);
		}

	}

	@Override
	public void onFailure(HttpException error, String content) {
		activity.handler.sendEmptyMessageDelayed(222, 0);
		activity.myTools.showError(activity, content);
	}
}
