/*
 * Shows a long toast on the given activity whenever it receives message code 111, which is the
 * code the QQ share listener posts when a QQ share reports an error.
 */
package com.zensavo.tool;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class QqErrorHandler extends Handler {
	final ShareDialog dialog;
	final Activity activity;

	QqErrorHandler(ShareDialog shareDialog, Activity activity) {
		this.dialog = shareDialog;
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 111) {
			Toast.makeText(activity, "你可能还未安装QQ,或者版本过低！", Toast.LENGTH_LONG).show();
		}
	}
}
