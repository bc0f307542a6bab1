/*
 * Callback for a reply request. It sets replyAllowed back to true in both outcomes and passes
 * failures to the network error handler. On a response with "success": true it appends a local
 * reply to that comment's reply list and refreshes, so getView rebuilds the nested list.
 */
package com.zensavo.adapter;

import android.app.Activity;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zensavo.model.ProductInfo;
import com.zensavo.tool.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyCallback extends RequestCallBack {
	final CommentAdapter adapter;
	final String content;
	final int position;

	ReplyCallback(CommentAdapter adapter,
			String content, int position) {
		this.adapter = adapter;
		this.content = content;
		this.position = position;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// The flag is reset before error handling so that a failure never blocks later replies.
		adapter.replyAllowed = true;
		adapter.helper.handleNetworkError((Activity)adapter.context,msg);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		adapter.replyAllowed = true;
		try {
			JSONObject jsonObject = new JSONObject((String) response.result);
			if (jsonObject.getBoolean("success")) {
				// The reply is built locally rather than reloaded: the title is the stored
				// nickname, or "匿名" if none is stored, and coverUrl is the encoded text exactly as
				// sent.
				ProductInfo info = new ProductInfo();
				info.setTitle(AppConfig.prefs.getString("nickname","匿名"));
				info.setCoverUrl(content);
				((ProductInfo)adapter.comments.get(position)).getImages()
						.add(info);
				adapter.notifyDataSetChanged();
				Toast.makeText(adapter.context, "回复成功", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
