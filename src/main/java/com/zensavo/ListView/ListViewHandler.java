/*
 * Forwards messages whose what is 111 to the owning XListView's onHandlerMessage; any other
 * message is ignored.
 */
package com.zensavo.ListView;

import android.os.Handler;
import android.os.Message;

class ListViewHandler extends Handler {
	final XListView listView;

	ListViewHandler(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 111)
			listView.onHandlerMessage();
	}
}
