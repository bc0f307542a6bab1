/*
 * Receives QQ SDK share callbacks for a ShareDialog. Only onError acts: it posts message 111 to
 * the dialog's errorHandler, which shows the toast on that handler's thread.
 */
package com.zensavo.tool;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
	final ShareDialog dialog;

	QqShareListener(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public void onCancel() {
		if (dialog.shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {

		}
	}

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onError(UiError e) {
		dialog.errorHandler.sendEmptyMessage(111);
	}

}
