package com.zaltetro.lib.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.widgets.KFResUtil;
import com.zaltetro.lib.utils.KFFileUtils;
import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.lib.utils.KFNetworkUtils;
import com.zaltetro.lib.utils.KFSettingsManager;
import com.zaltetro.lib.xmpp.XmppTag;
import com.zaltetro.lib.xmpp.XmppWorkgroup;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;

/**
 * Runs the chat connection. The requests of KFAPIs come as Intents (startService or
 * sendToServiceHandler) and are carried out one after another on a worker thread; any request
 * but a login or logout logs in first when not logged in. Received messages go to the open chat
 * window, or into a notification while none is open.
 */
public class KFMainService extends Service {

	private static final String ACTION = "com.zaltetro.lib.action.";

	private static KFMainService instance;
	private static Handler serviceHandler;
	/**
	 * Intents sent before the service started; onCreate hands them on.
	 */
	private static final ArrayList<Intent> pending = new ArrayList<Intent>();
	private static PowerManager.WakeLock wakeLock;

	private KFXmppManager xmppManager;

	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (KFChatActivity.instance != null) {
				KFChatActivity.instance.messageReceived(null, StringUtils.parseName(intent.getStringExtra("from")),
						intent.getStringExtra("body"), intent.getStringExtra("subject"), intent.getStringExtra("type"),
						intent.getStringExtra("voicelength"));
			}
		}
	};

	/**
	 * Works from any thread; before the service started the Intent waits for it.
	 */
	public static void sendToServiceHandler(Intent intent) {
		synchronized (pending) {
			if (serviceHandler == null) {
				pending.add(intent);
			} else {
				serviceHandler.obtainMessage(0, intent).sendToTarget();
			}
		}
	}

	/**
	 * Keeps the device awake for a moment after a message arrived.
	 */
	public static void maybeAquireWakelock() {
		if (instance != null) {
			if (wakeLock == null) {
				wakeLock = ((PowerManager) instance.getSystemService(POWER_SERVICE)).newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK, "zaltetro:message");
			}
			wakeLock.acquire(3000);
		}
	}

	/**
	 * Shows a toast from any thread, "from: message" when a sender is given.
	 */
	public static void displayToast(final String message, final String from, final boolean longToast) {
		final Context context = instance != null ? instance : KFChatActivity.instance;
		if (context != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, from == null ? message : from + ": " + message,
							longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * A notification of the chat library, in the channel "kefu".
	 */
	public static Notification.Builder notification(Context context) {
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(KFResUtil.getResofR(context).getDrawable("zaltetro_notification_icon"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("kefu", "在线客服", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("kefu");
		}
		return builder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		xmppManager = new KFXmppManager(this);
		registerReceiver(messageReceiver, new IntentFilter(ACTION + "XMPP.MESSAGE_RECEIVED"));
		HandlerThread thread = new HandlerThread("zaltetro");
		thread.start();
		synchronized (pending) {
			serviceHandler = new Handler(thread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					handle((Intent) msg.obj);
				}
			};
			for (Intent intent : pending) {
				serviceHandler.obtainMessage(0, intent).sendToTarget();
			}
			pending.clear();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			sendToServiceHandler(intent);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(messageReceiver);
		synchronized (pending) {
			serviceHandler.post(new Runnable() {
				public void run() {
					xmppManager.disconnect();
					Looper.myLooper().quit();
				}
			});
			serviceHandler = null;
		}
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void handle(Intent intent) {
		String action = String.valueOf(intent.getAction()).replace(ACTION, "");
		String username = intent.getStringExtra("username");
		String password = intent.getStringExtra("password");
		try {
			switch (action) {
			case "DISCONNECT":
				xmppManager.disconnect();
				return;
			case "kefu.LOGIN_WITH_OPENUDID":
				xmppManager.login();
				return;
			case "LOGIN_WITH_USERNAME_AND_PASSWORD":
				xmppManager.login(username, password, false);
				return;
			case "kefu.LOGIN_WITH_USERID":
				// The user id is the name; the password is derived from it.
				xmppManager.login(username, StringUtils.hash(username), true);
				return;
			case "kefu.REGISTER_WITH_USERNAME_AND_PASSWORD":
				xmppManager.login(username, password, true);
				return;
			case "XMPP_MESSAGE":
				received(intent.getStringExtra("body"), intent.getStringExtra("from"));
				return;
			}
			if (!XmppWorkgroup.isConnected()) {
				xmppManager.login();
			}
			XmppTag tag = XmppTag.getInstance(this);
			switch (action) {
			case "SET_USER_TAG_NICKNAME":
				tag.updateTagNickname(intent.getStringExtra("nickname"));
				break;
			case "SET_USER_TAG_SEX":
				tag.updateTagSex(intent.getStringExtra("sex"));
				break;
			case "SET_USER_TAG_COUNTRY":
				tag.updateTagCountry(intent.getStringExtra("country"));
				break;
			case "SET_USER_TAG_PROVINCE":
				tag.updateTagProvince(intent.getStringExtra("province"));
				break;
			case "SET_USER_TAG_CITY":
				tag.updateTagCity(intent.getStringExtra("city"));
				break;
			case "SET_USER_TAG_OTHER":
				tag.updateTagOther(intent.getStringExtra("other"));
				break;
			case "SET_USER_TAG_LANGUAGE":
				tag.updateTagLanguage(intent.getStringExtra("language"));
				break;
			default:
				XmppWorkgroup.request(action, intent.getExtras());
			}
		} catch (Exception e) {
			KFLog.d(action + ": " + e);
		}
	}

	/**
	 * Fetches a voice clip to the path the listeners stored for it, and notifies while no chat
	 * window is open; a tap opens the chat with the workgroup.
	 */
	private void received(String body, String from) throws java.io.IOException {
		if (body.startsWith("http") && body.endsWith(".amr")) {
			KFNetworkUtils.download(body, KFFileUtils.getVoiceWritePath(body.substring(body.lastIndexOf('/') + 1)));
		}
		if (KFChatActivity.instance == null) {
			String workgroupName = StringUtils.parseName(from);
			Intent chat = new Intent(this, KFChatActivity.class);
			chat.putExtra("workgroup", workgroupName);
			chat.putExtra("title", KFSettingsManager.getSettingsManager(this).title);
			chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String text = body.startsWith("<img") ? "[图片]" : body.endsWith(".amr") ? "[语音]" : body;
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(workgroupName.hashCode(),
					notification(this).setContentTitle("在线客服新消息").setContentText(text).setAutoCancel(true)
							.setContentIntent(PendingIntent.getActivity(this, 0, chat,
									PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
							.build());
		}
	}
}
