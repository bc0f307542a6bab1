/*
 * Click handler for a comment row's con button. Without a stored uid it shows the login
 * confirmation dialog for At_Login; otherwise it sends a single con request for the comment at the
 * position fixed when the listener was built.
 */
package com.zensavo.adapter;

import android.os.Bundle;
import android.view.View;

import com.zensavo.model.ProductInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.view.At_Login;

class ConClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final int position;

	ConClickListener(CommentAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (AppConfig.prefs.getString("uid",null) == null){
			Bundle b = new Bundle();
			new AppHelper().showConfirmDialog(adapter.context, At_Login.class, b, "Ad_FoodPingLun foodCon");
		} else {
			// The flag is cleared before sending, and DislikeResponseHandler sets it back to true on
			// success or failure.
			if(adapter.conAllowed){
				adapter.conAllowed = false; 
				// The cid sent is the comment's author field, the same value reply uses.
				adapter.addCon(position,((ProductInfo)adapter.comments.get(position)).getAuthor());
			}
		}
	}
}
