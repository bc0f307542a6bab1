/*
 * Answers the credit mall web page's login and share requests for Fg_MyInfo. A login request opens
 * At_Login carrying the referring page. A share request either starts ShareBitmapThread to fetch
 * the page's image, after which ShareMessageHandler shows the dialog, or shows a fixed default
 * share dialog at once.
 */
package com.zensavo.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebView;

import com.zensavo.R;
import com.zensavo.tool.ShareDialog;
import com.zensavo.view.At_CreditCity;
import com.zensavo.view.At_Login;

class CreditsCallbackListener implements At_CreditCity.CreditsListener {

	final Fg_MyInfo owner;

	CreditsCallbackListener(Fg_MyInfo owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onLoginClick(WebView view, String referer) {
		Bundle bundle = new Bundle();
		bundle.putString("url", referer);
		owner.utils.openActivity(view.getContext(),
				At_Login.class, bundle, "Fg_MyInfo jifen_exchange");
	}

	@Override
	public void onShareClick(WebView view, String targetUrl, String imageUrl,
			String title, String summary) {
		// The page's own content is used only when all four share values are present. Any null
		// falls back to the bundled logo and fixed text.
		if( imageUrl!=null && targetUrl!=null && title!=null && summary!=null) {
			owner.progressDialog = owner.utils.showProgressDialog("正在加载",
					"请稍后..", (Activity) view.getContext());
			// These fields must be set before the thread starts, because the handler reads them
			// when message 555 arrives after the download.
			owner.shareTitle = title;
			owner.shareUrl = targetUrl;
			owner.shareSummary = summary;
			new ShareBitmapThread(this,imageUrl,view).start();
		}else{
			// The fallback dialog is shown right away, so no progress dialog is opened on this
			// path.
			Bitmap bmp = BitmapFactory.decodeResource(owner.getResources(), R.drawable.share_logo);
			ShareDialog shareDialog = new ShareDialog((Activity) view.getContext(),
					bmp, "净衣管家",
					"让生活更轻松！洗衣·干洗，认准净衣管家，免费上门，72小时送回！下载APP畅享更多优质生活服务！!",
					"http://m.laundry-app.example/fx", "url");
			shareDialog.setCanceledOnTouchOutside(true);
			Window win = shareDialog.getWindow();
		    win.setGravity(Gravity.CENTER);
		    win.setWindowAnimations(R.style.AnimBottom);
		    shareDialog.show();
		}
	}
}
