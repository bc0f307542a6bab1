/*
 * Click handler for a comment row's pro button. Without a stored uid it shows the login
 * confirmation dialog; otherwise it sends a pro request for the comment at the fixed position,
 * passing its author field as cid.
 */
package com.zensavo.adapter;

import android.os.Bundle;
import android.view.View;

import com.zensavo.model.ProductInfo;
import com.zensavo.tool.AppConfig;
import com.zensavo.tool.AppHelper;
import com.zensavo.view.At_Login;

class ProClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final int position;

	ProClickListener(CommentAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (AppConfig.prefs.getString("uid",null) == null){
			Bundle b = new Bundle();
			new AppHelper().showConfirmDialog(adapter.context, At_Login.class, b, "Ad_FoodPingLun foodPro");
		} else {
			// Clearing proAllowed blocks further pro requests from any row until something sets it
			// back to true.
			if(adapter.proAllowed){
				adapter.proAllowed = false; 
				adapter.addPro(position,((ProductInfo)adapter.comments.get(position)).getAuthor());
			}
		}
	}
}
