package com.zensavo.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.zensavo.R;
import com.zensavo.tool.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background thread that prepares the chat icons, downloads the user's avatar if one is set, then
 * opens the support chat.
 */
class MyInfoServiceChatThread extends Thread {

	final Fg_MyInfo owner;

	MyInfoServiceChatThread(Fg_MyInfo owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		try {
			Bitmap cBitmap, mBitmap;
			cBitmap = BitmapFactory.decodeResource(
					owner.getResources(),
					R.drawable.default_img);
			// getActivity() is read on this thread. It is null once the fragment has been
			// detached.
			cBitmap = Bitmap.createScaledBitmap(cBitmap,
					owner.utils.dpToPx(owner.getActivity(),
							owner.utils.iconSize),
					owner.utils.dpToPx(owner.getActivity(),
							owner.utils.iconSize), true);

			mBitmap = BitmapFactory.decodeResource(
					owner.getResources(), R.drawable.zaltetro_ic_sex_female);
			mBitmap = Bitmap.createScaledBitmap(mBitmap,
					owner.utils.dpToPx(owner.getActivity(),
							owner.utils.iconSize),
					owner.utils.dpToPx(owner.getActivity(),
							owner.utils.iconSize), true);
			// the user's own avatar replaces the default icon when one is set
			if (!AppConfig.prefs.getString("avatar", "").equals("")) {
				// A failed download or an undecodable image keeps the default icon, and the chat
				// still opens. The stream and connection are released on every path.
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					URL myFileUrl = new URL(AppConfig.prefs.getString("avatar", ""));
					conn = (HttpURLConnection) myFileUrl
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					is = conn.getInputStream();
					Bitmap avatar = BitmapFactory.decodeStream(is);
					if (avatar != null)
						cBitmap = Bitmap.createScaledBitmap(avatar,
							owner.utils.dpToPx(owner.getActivity(),
									owner.utils.iconSize),
							owner.utils.dpToPx(owner.getActivity(),
									owner.utils.iconSize), true);
				} catch (IOException e) {

					e.printStackTrace();
				} finally {
					if (conn != null)
						conn.disconnect();
					if (is != null)
						is.close();
				}
			}
			// mBitmap and cBitmap are the two chat icons.
			KFAPIs.startChat(owner.getActivity(), owner.utils.serviceId,
					"在线客服", null, false, 5, mBitmap, cBitmap, false,
					false, null);
			// The nickname falls back to "匿名" when none is stored.
			KFAPIs.setTagNickname(
					AppConfig.prefs.getString("nickname", "匿名"),
					owner.getActivity());
			if (cBitmap != null) {
				cBitmap.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
