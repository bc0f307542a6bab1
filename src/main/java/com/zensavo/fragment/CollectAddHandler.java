/*
 * Handles the reply to an add-to-collection request from ShopDetailFragment. It sets the
 * fragment's isCollected flag and button label only when the server reports success.
 */
package com.zensavo.fragment;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CollectAddHandler extends RequestCallBack<String> {

	final ShopDetailFragment owner;

	CollectAddHandler(ShopDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String content) {

		owner.helper.showError(owner.activity, content);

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
			// When success is false, isCollected and the button stay as they were, and only a
			// toast saying the shop is already collected is shown.
			if (result.getBoolean("success"))
			{
				owner.isCollected = true;
				owner.collectButton.setText("取消收藏");
				Toast.makeText(owner.activity, "收藏成功", Toast.LENGTH_SHORT).show();
			}else
			{
				Toast.makeText(owner.activity, "你已收藏", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, so the user sees no message and the state is
			// unchanged.
			e.printStackTrace();
		}
	}

}
