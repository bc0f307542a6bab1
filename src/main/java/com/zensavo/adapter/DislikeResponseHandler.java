/*
 * Callback for a con request. It sets conAllowed back to true in both outcomes, passes failures to
 * the network error handler, and on a response with "success": true increments the con count kept
 * as text in the comment's link field, then refreshes the list.
 */
package com.zensavo.adapter;

import android.app.Activity;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.model.ProductInfo;

import org.json.JSONException;
import org.json.JSONObject;

class DislikeResponseHandler extends RequestCallBack {
	final CommentAdapter adapter;
	final int position;

	DislikeResponseHandler(CommentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// The cast requires the adapter to have been built with an Activity context; otherwise it
		// throws ClassCastException.
		adapter.helper.handleNetworkError((Activity)adapter.context,msg);
		adapter.conAllowed = true;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		// The flag is reset before parsing, so the button works again even when the parse below
		// throws.
		adapter.conAllowed = true;
		try {
			JSONObject jsonObject = new JSONObject((String) response.result);
			// A missing or non-boolean "success" key throws JSONException, which is caught and
			// printed, and nothing is updated.
			if (jsonObject.getBoolean("success")) {
				// link must hold a decimal integer; for example, "4" becomes "5". Text that is not
				// a number throws NumberFormatException, which this catch does not handle.
				int num = Integer
						.parseInt(((ProductInfo)adapter.comments.get(position))
								.getLink());
				((ProductInfo)adapter.comments.get(position)).setLink((num + 1)
						+ "");
				
				adapter.notifyDataSetChanged();
				Toast.makeText(adapter.context, "踩成功", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
