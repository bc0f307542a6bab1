/*
 * Receives the server's answer to an avatar upload for Fg_MyInfo. On success it saves the returned
 * avatar address, sends message 222 to the main activity and redraws the avatar view. Failures and
 * unparsable replies are reported through owner.utils.
 */
package com.zensavo.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.tool.AppConfig;
import com.zensavo.view.At_Main;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadHandler extends RequestCallBack<String> {

	final Fg_MyInfo owner;

	AvatarUploadHandler(Fg_MyInfo owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException e, String errorMsg) {

		owner.utils.showError(owner.context, errorMsg);

	}

	@Override
	public void onSuccess(ResponseInfo<String> t) {

		try {
			// A reply without an "avatar" key throws here, so nothing is saved and the parse error
			// is shown instead.
			JSONObject result = new JSONObject(t.result);
			owner.prefs.edit()
					.putString("avatar", result.getString("avatar"))
					.commit();
			((At_Main) owner.context).handler.sendEmptyMessage(222);
			AppConfig.imageLoader.displayImage(AppConfig.prefs.getString(
					"avatar", ""), owner.avatarView,
					owner.avatarOptions);
		} catch (JSONException e) {
			e.printStackTrace();
			owner.utils.showParseError(owner.context);
		}

	}
}
