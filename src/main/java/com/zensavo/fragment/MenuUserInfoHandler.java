/*
 * Reads the user record for Fg_Menu, saves score and vip to the shared preferences, and shows the
 * nickname and both values in the menu header. Failures and replies with success false leave the
 * header unchanged.
 */
package com.zensavo.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.tool.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class MenuUserInfoHandler extends RequestCallBack<String> {

	final Fg_Menu owner;

	MenuUserInfoHandler(Fg_Menu owner) {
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
				// The score goes through get().toString(), so a numeric value and a string value
				// are both stored as text.
				AppConfig.prefs.edit()
						.putString("score", user.get("score").toString())
						.commit();
				AppConfig.prefs.edit()
						.putString("vip", user.getString("vip")).commit();
				// The nickname comes from preferences, not from this reply. Its fallback is the
				// same lookup, so a missing nickname shows as empty.
				owner.nameText.setText(AppConfig.prefs.getString("nickname",
						AppConfig.prefs.getString("nickname", "")));
				owner.pointsText.setText("积分:"
							+ AppConfig.prefs.getString("score", null)
							+"  vip:"+AppConfig.prefs.getString("vip", null));

			}
		} catch (JSONException e) {
			// A malformed reply is only logged.
			e.printStackTrace();
		}
	}

}
