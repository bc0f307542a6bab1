/*
 * Main-thread handler that reloads the menu's user info when it receives message 111 and ignores
 * every other message.
 */
package com.zensavo.fragment;

import android.os.Handler;
import android.os.Message;

class MenuRefreshHandler extends Handler {

	final Fg_Menu owner;

	MenuRefreshHandler(Fg_Menu owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 111) {
			owner.loadUserInfo();
		}
	}
}
