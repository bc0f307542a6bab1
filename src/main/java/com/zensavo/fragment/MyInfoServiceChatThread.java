/*
 * Builds the two icons for the online service chat on a background thread and starts the chat for
 * Fg_MyInfo. The user icon starts as the bundled default and is replaced by the downloaded avatar
 * when one is saved in preferences. The agent icon is always the bundled drawable. Both are scaled
 * to utils.iconSize dp before KFAPIs.startChat receives them.
 */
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

class MyInfoServiceChatThread extends Thread {

	final Fg_MyInfo owner;

	MyInfoServiceChatThread(Fg_MyInfo owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		try {
			Bitmap userIcon, agentIcon;
			userIcon = BitmapFactory.decodeResource(
					owner.getResources(),
					R.drawable.default_img);
			// dpToPx converts iconSize to pixels for this screen, so the icon comes out square at
			// that dp size.
			userIcon = Bitmap.createScaledBitmap(userIcon,
					owner.utils.dpToPx(owner.getActivity(),
							owner.utils.iconSize),
					owner.utils.dpToPx(owner.getActivity(),
							owner.utils.iconSize), true);

			agentIcon = BitmapFactory.decodeResource(
					owner.getResources(), R.drawable.zaltetro_ic_sex_female);
			agentIcon = Bitmap.createScaledBitmap(agentIcon,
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
					// The saved avatar string must be a full URL. A malformed one raises an
					// IOException, and the default icon stays.
					URL myFileUrl = new URL(AppConfig.prefs.getString("avatar", ""));
					conn = (HttpURLConnection) myFileUrl
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					is = conn.getInputStream();
					// decodeStream returns null for data it cannot decode, and the check below
					// then keeps the default icon.
					Bitmap avatar = BitmapFactory.decodeStream(is);
					if (avatar != null)
						userIcon = Bitmap.createScaledBitmap(avatar,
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
			// agentIcon and userIcon are the two chat icons.
			KFAPIs.startChat(owner.getActivity(), owner.utils.serviceId,
					"在线客服", null, false, 5, agentIcon, userIcon, false,
					false, null);
			// If no nickname is saved, the chat tag uses the fixed default string.
			KFAPIs.setTagNickname(
					AppConfig.prefs.getString("nickname", "匿名"),
					owner.getActivity());
			// userIcon is recycled only after startChat and setTagNickname have been given it.
			if (userIcon != null) {
				userIcon.recycle();
			}
		} catch (IOException e) {
			// An IOException thrown while closing the stream in the finally block also lands here,
			// and then the chat is not started.
			e.printStackTrace();
		}
	}
}
