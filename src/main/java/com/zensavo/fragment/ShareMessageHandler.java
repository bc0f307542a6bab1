/*
 * Runs on the main thread for Fg_MyInfo and finishes work started elsewhere. Message 555 shows the
 * share dialog built from fields set by CreditsCallbackListener and ShareBitmapThread, 666 closes
 * the progress dialog, and 444 opens the credit mall once MyInfoResponseHandler has stored its
 * address.
 */
package com.zensavo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;

import com.zensavo.R;
import com.zensavo.tool.ShareDialog;
import com.zensavo.view.At_CreditCity;

class ShareMessageHandler extends Handler {

	final Fg_MyInfo owner;

	ShareMessageHandler(Fg_MyInfo owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 555) {// 分享图片已下载，显示分享对话框
			ShareDialog shareDialog = new ShareDialog((Activity) msg.obj,
					owner.shareBitmap, owner.shareTitle, owner.shareSummary,
					owner.shareUrl, "url");
			shareDialog.setCanceledOnTouchOutside(true);
			Window win = shareDialog.getWindow();
			win.setGravity(Gravity.CENTER);
			win.setWindowAnimations(R.style.AnimBottom);
			shareDialog.show();
			// The progress dialog is closed by sending 666, so its cleanup stays in that one
			// branch.
			owner.handler.sendEmptyMessage(666);
		} else if (msg.what == 666) {// 取消加载对话
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
				// Clearing the field makes a repeated 666 do nothing.
				owner.progressDialog = null;
			}
		} else if (msg.what == 444) {// 打开积分商城
			owner.handler.sendEmptyMessage(666);
			Intent refresh = new Intent(owner.context, At_CreditCity.class);
			// The navigation color, title color and mall address reach At_CreditCity as intent
			// extras.
			refresh.putExtra("navColor", "#067FE9");
			refresh.putExtra("titleColor", "#ffffff");
			refresh.putExtra("url", owner.creditUrl);
			owner.startActivity(refresh);
		} 
	}
}
