package com.zensavo.chengxiaoer.wxapi;

import android.widget.Toast;

import com.b.a.c.h;
import com.zensavo.view.At_Login;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends com.b.a.c.a.d{
	final WXEntryActivity activity;
	
	
	LoginCallback(WXEntryActivity wxEntryActivity){
		activity=wxEntryActivity;
		
	}
	
	@Override
	public void onSuccess(h response) {
		
		try {
			JSONObject result = new JSONObject((String) response.a);

			if (result.getBoolean("success")) {
                
				activity.myTools.saveUserInfo(result, activity, "login");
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
	public void onFailure(com.b.a.b.b error, String content) {
		activity.handler.sendEmptyMessageDelayed(222,0);
		activity.myTools.showError(activity, content);
	}
}
