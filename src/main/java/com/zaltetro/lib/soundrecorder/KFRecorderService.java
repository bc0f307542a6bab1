package com.zaltetro.lib.soundrecorder;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zaltetro.lib.service.KFMainService;

/**
 * Shows a notification while a voice clip goes on recording with the chat in the background
 * (action_type 3) and removes it when the chat is back (4).
 */
public class KFRecorderService extends Service {

	static boolean recording;

	public static boolean isRecording() {
		return recording;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (recording && intent != null && intent.getIntExtra("action_type", 0) == 3) {
			manager.notify(62343234, KFMainService.notification(this).setContentTitle("正在录音").setOngoing(true).build());
		} else {
			manager.cancel(62343234);
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
