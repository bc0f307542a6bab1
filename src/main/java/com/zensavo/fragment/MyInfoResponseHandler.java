/*
 * Handles two kinds of Fg_MyInfo request, told apart by the action string given at construction.
 */
package com.zensavo.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MyInfoResponseHandler extends RequestCallBack<String> {

	final Fg_MyInfo owner;

	final String action;

	MyInfoResponseHandler(Fg_MyInfo owner, String action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onFailure(HttpException error, String content) {

		// The progress dialog is dismissed here, but the field keeps its reference, unlike message
		// 666, which also clears it.
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		owner.utils.showError(owner.context, content);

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
			// For creditExchange, the mall address is stored and message 444 is sent 500 ms later.
			// ShareMessageHandler then closes the progress dialog and opens At_CreditCity with
			// creditUrl.
			if (action.equals("creditExchange")) {
				owner.creditUrl = result.getString("url");
				owner.handler.sendEmptyMessageDelayed(444, 500);
			} else if (action.equals("aboutusAndOfficial")) {
				owner.aboutUs = result.getString("about_us");
				owner.officialEvents = result.getString("official_events");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			owner.utils.showParseError(owner.context);
		}
	}

}
