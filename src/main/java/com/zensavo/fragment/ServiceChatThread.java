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
 * Runs off the UI thread because it may download the user's avatar before opening the support
 * chat.
 */
class ServiceChatThread extends Thread {

	final Fg_Collect owner;

	ServiceChatThread(Fg_Collect owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		try {
			Bitmap userIcon, agentIcon;
			// Both default icons are decoded, then scaled to iconSize dp converted to pixels, so
			// they match in size.
			userIcon = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.default_img);
			userIcon = Bitmap.createScaledBitmap(userIcon,
					owner.utils.dpToPx(owner.context, owner.utils.iconSize),
					owner.utils.dpToPx(owner.context, owner.utils.iconSize),
					true);

			agentIcon = BitmapFactory.decodeResource(owner.context.getResources(),
					R.drawable.zaltetro_ic_sex_female);
			agentIcon = Bitmap.createScaledBitmap(agentIcon,
					owner.utils.dpToPx(owner.context, owner.utils.iconSize),
					owner.utils.dpToPx(owner.context, owner.utils.iconSize),
					true);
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
						userIcon = Bitmap.createScaledBitmap(avatar,
							owner.utils.dpToPx(owner.context,
									owner.utils.iconSize),
							owner.utils.dpToPx(owner.context,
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
			// agentIcon and userIcon go to the chat as its two icons.
			KFAPIs.startChat(owner.context, owner.utils.serviceId, "在线客服",
					null, false, 5, agentIcon, userIcon, false, false,
					null);
			KFAPIs.setTagNickname(
					AppConfig.prefs.getString("nickname", "匿名"),
					owner.context);
			// userIcon is recycled only after startChat and setTagNickname have run.
			if (userIcon != null) {
				userIcon.recycle();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
