/*
 * Dismisses the owning WxPayHelper's progress dialog when message 222 arrives; PrepayTask posts
 * that message 7 seconds after the prepay request ends or is cancelled.
 */
package com.zensavo.tool;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	WxPayHelper owner;
	DismissHandler(WxPayHelper target){
		owner=target;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 222) {
			if(owner.progressDialog!=null){
				owner.progressDialog.dismiss();
			}

		}
	}
};
