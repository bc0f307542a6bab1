/*
 * Handles the sns/userinfo reply by reading nickname, openid and headimgurl from the JSON. It
 * calls bindWechatAccount when the held SendAuth response's state is "bind", and loginWithWechat
 * with all three values otherwise. A parse error reports a data error and sends 222 to close the
 * dialog and the activity.
 */
package com.zensavo.chengxiaoer.wxapi;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends RequestCallBack {
    final AuthTokenCallback authCallback;
    
    UserInfoCallback(AuthTokenCallback callback) {
    	authCallback = callback;
	}
    
	@Override
	public void onSuccess(ResponseInfo t) {
		String res = (String) t.result;
		try {
			JSONObject user = new JSONObject(res);
			
			String nickname = user.get("nickname").toString();
			String openid = user.get("openid").toString();
			String avatar = user.get("headimgurl").toString();
			// state is not null here, because onResp only starts the token request when it is set.
			if(authCallback.resp.state.equals("bind")){
				authCallback.activity.bindWechatAccount(openid);
			}else{
				authCallback.activity.loginWithWechat(openid, nickname, avatar);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			authCallback.activity.myTools.showDataError(authCallback.activity);
			authCallback.activity.handler.sendEmptyMessageDelayed(222, 0);
		}
	}

	@Override
	public void onFailure(HttpException error, String content) {

	}

}
