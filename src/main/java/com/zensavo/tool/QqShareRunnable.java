/*
 * Calls shareToQzone on the dialog's Tencent instance with the stored activity and bundle,
 * reporting through the dialog's qqListener; ShareDialog starts it on a new thread.
 */
package com.zensavo.tool;

import android.app.Activity;
import android.os.Bundle;

class QqShareRunnable implements Runnable {
	final ShareDialog dialog;
	final Activity activity;
	final Bundle extras;

	QqShareRunnable(ShareDialog shareDialog, Activity activity, Bundle params) {
		this.dialog = shareDialog;
		this.activity = activity;
		this.extras = params;
	}

	@Override
	public void run() {
		dialog.qqApi.shareToQzone(activity, extras, dialog.qqListener);
	}
}
