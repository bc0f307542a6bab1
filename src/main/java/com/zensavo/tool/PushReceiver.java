/*
 * Turns a tapped push notification into a screen launch, copying every extra of the broadcast onto
 * the new intent; any other broadcast is ignored.
 */
package com.zensavo.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.zensavo.view.At_Push;

/**
 * 用户点开推送通知时打开 At_Push，带上通知内容（EXTRA_ALERT）和附加 JSON（EXTRA_EXTRA）。
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent push = new Intent(context, At_Push.class);
			push.putExtras(intent);
			// A receiver's context has no task, so NEW_TASK is required; CLEAR_TOP finishes
			// screens above an existing At_Push.
			push.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(push);
		}
	}
}
