/*
 * xUtils request callback for liking the comment at a given position in CommentAdapter. Both
 * outcomes set the adapter's proAllowed flag back to true. A failure goes to the adapter helper's
 * handleNetworkError. A JSON reply whose success is true adds one to that comment's count,
 * refreshes the list and shows a toast.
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

class LikeResponseHandler extends RequestCallBack {
	final CommentAdapter adapter;
	final int position;

	LikeResponseHandler(CommentAdapter adapter, int position) {
		super();
		
		this.adapter = adapter;
		
		this.position = position;
	}

	public void onFailure(HttpException error, String content) {
		this.adapter.proAllowed = true;
		
		this.adapter.helper.handleNetworkError((Activity) this.adapter.context, content);
	}

	public void onLoading(long count, long current, boolean progressUpdated) {
	}

	public void onStart() {
	}

	public void onSuccess(ResponseInfo responseInfo) {
		this.adapter.proAllowed = true;
		
		try {
			JSONObject jsonResult = new JSONObject((String) responseInfo.result);
			if (jsonResult.getBoolean("success")) {
				// The count is kept as a string in getPublisher(), so it is parsed, incremented
				// and written back; e.g. "4" becomes "5". A value that is not numeric throws
				// NumberFormatException, which the JSONException catch does not handle.
				int pros = Integer
						.parseInt(((ProductInfo) this.adapter.comments
								.get(this.position)).getPublisher()) + 1;
				((ProductInfo) this.adapter.comments.get(this.position))
						.setPublisher("" + pros);
				
				this.adapter.notifyDataSetChanged();
				
				Toast.makeText(this.adapter.context, "赞成功", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
