/*
 * Handles the reply to the thirdPartyLogin request sent by WXEntryActivity.loginWithWechat. When
 * "success" is true it stores the user data through myTools.saveUserInfo and sends 111 to
 * At_Login's static handler. Otherwise it shows a short toast. Both of these paths, and a parse
 * error, end by sending 222 to close the dialog and this activity.
 */
package com.zensavo.chengxiaoer.wxapi;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.view.At_Login;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends RequestCallBack{
	final WXEntryActivity activity;
	
	
	LoginCallback(WXEntryActivity wxEntryActivity){
		activity=wxEntryActivity;
		
	}
	
	@Override
	public void onSuccess(ResponseInfo response) {
		
		try {
			JSONObject result = new JSONObject((String) response.result);

			if (result.getBoolean("success")) {
                
				activity.myTools.saveUserInfo(result, activity, "login");
				// Goes to the login screen's handler after 300 ms, while the 222 in finally closes
				// this activity at once.
				At_Login.handler.sendEmptyMessageDelayed(111, 300);

			} else {
				Toast.makeText(activity, "此用户不存在", Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			activity.myTools.showDataError(activity);
		} finally {
			activity.handler.sendEmptyMessageDelayed(222, 0);
		}

	}
	
	@Override
	public void onFailure(HttpException error, String content) {
		activity.handler.sendEmptyMessageDelayed(222,0);
		activity.myTools.showError(activity, content);
	}
}
