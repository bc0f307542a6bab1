/*
 * Handles the reply to a remove-from-collection request for ShopDetailFragment, mirroring
 * CollectAddHandler. On success it clears isCollected and restores the collect label.
 */
package com.zensavo.fragment;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CollectRemoveHandler extends RequestCallBack<String> {

	final ShopDetailFragment owner;

	CollectRemoveHandler(ShopDetailFragment owner) {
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
			// When success is false, the flag and label stay as they were and a failure toast is
			// shown.
			if (result.getBoolean("success"))
			{
				owner.isCollected = false;
				owner.collectButton.setText("收藏");
				Toast.makeText(owner.activity, "取消成功", Toast.LENGTH_SHORT).show();
			}else
			{
				Toast.makeText(owner.activity, "取消失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A malformed reply is only logged, with no message to the user and no change of
			// state.
			e.printStackTrace();
		}
	}

}
