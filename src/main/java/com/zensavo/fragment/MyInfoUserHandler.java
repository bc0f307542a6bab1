/*
 * Refreshes the Fg_MyInfo header from the user record. Score and vip are saved to preferences,
 * then the header shows either the nickname with both values or logged-out text, depending on
 * whether a uid is saved.
 */
package com.zensavo.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.tool.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class MyInfoUserHandler extends RequestCallBack<String> {

	final Fg_MyInfo owner;

	MyInfoUserHandler(Fg_MyInfo owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String content) {

	}

	@Override
	public void onLoading(long count, long current, boolean progress) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {

		try {
			JSONObject result = new JSONObject(response.result);
			if (result.getBoolean("success")) {
				JSONObject user = result.getJSONObject("user");
				AppConfig.prefs.edit()
						.putString("score", user.get("score").toString())
						.commit();
				AppConfig.prefs.edit()
						.putString("vip", user.getString("vip")).commit();
				// An empty uid means no one is logged in, so the values just saved are not shown.
				if(!AppConfig.prefs.getString("uid", "").equals("")){
					owner.nameText.setText(AppConfig.prefs.getString("nickname",
							AppConfig.prefs.getString("nickname", "")));
					owner.pointsText.setText("积分:"
							+ AppConfig.prefs.getString("score", null)
								+"  vip:"+AppConfig.prefs.getString("vip", null));
				}else{
					owner.nameText.setText("用户未登录");
					owner.pointsText.setText("享受更多特权");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply is logged and also reported to the user through the parse-error
			// message.
			owner.utils.showParseError(owner.context);
		}
	}

}
