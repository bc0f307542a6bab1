/*
 * Downloads the share image on a background thread for CreditsCallbackListener and reports to
 * Fg_MyInfo's handler. It sends message 555 with the WebView's context once the bitmap is stored
 * in shareBitmap, or message 666 on any I/O failure, which only closes the progress dialog.
 */
package com.zensavo.fragment;

import android.graphics.BitmapFactory;
import android.os.Message;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ShareBitmapThread extends Thread {

	final CreditsCallbackListener listener;

	final String url;

	final WebView view;

	ShareBitmapThread(CreditsCallbackListener listener, String url, WebView view) {
		this.listener = listener;
		this.url = url;
		this.view = view;
	}

	@Override
	public void run() {
		super.run();
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// The connect timeout comes from utils.connectTimeout, and no read timeout is set
			// here.
			conn.setConnectTimeout(listener.owner.utils.connectTimeout);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// If the data cannot be decoded, shareBitmap becomes null and message 555 is still
			// sent.
			listener.owner.shareBitmap = BitmapFactory.decodeStream(is);
			is.close();
			Message msg = new Message();
			msg.what = 555;
			// The context travels in msg.obj because ShareMessageHandler casts it to Activity to
			// build the dialog.
			msg.obj = view.getContext();
			listener.owner.handler.sendMessage(msg);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			listener.owner.handler.sendEmptyMessage(666);
		} catch (IOException e) {
			e.printStackTrace();
			listener.owner.handler.sendEmptyMessage(666);
		}
	}
}
