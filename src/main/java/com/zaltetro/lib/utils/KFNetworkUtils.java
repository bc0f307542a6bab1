package com.zaltetro.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zensavo.tool.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Files of the chat travel over HTTP: a picture or voice clip is PUT under the upload address
 * (setting chat.upload.url) with its own file name, and the message carries the address it then
 * has.
 */
public class KFNetworkUtils {

	public static boolean isNetConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns the address of the uploaded file, or null when the upload failed.
	 */
	static String upload(Context context, String path) {
		try {
			File file = new File(path);
			String url = AppHelper.setting(context, "chat.upload.url") + URLEncoder.encode(file.getName(), "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("PUT");
			connection.setFixedLengthStreamingMode((int) file.length());
			try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
				copy(in, out);
			}
			return connection.getResponseCode() / 100 == 2 ? url : null;
		} catch (IOException e) {
			KFLog.d(e.toString());
			return null;
		}
	}

	/**
	 * Fetches a file; it appears under its path only once complete.
	 */
	public static void download(String url, String path) throws IOException {
		File part = new File(path + ".part");
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
			copy(in, out);
		}
		part.renameTo(new File(path));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * Stores the picture as sent (send status 1), uploads it and sends <img src="address">. The
	 * agent's message-ack turns the status to 2; a failed upload shows 3 at once, a missing ack
	 * after 30 seconds.
	 */
	public class UploadImageTask extends AsyncTask<String, Void, String> {

		final String workgroupName;
		final String agentName;
		final String packetId;
		final KFChatActivity activity;
		String seconds;

		public UploadImageTask(String workgroupName, String agentName, String packetId, Boolean robot,
				KFChatActivity activity) {
			this.workgroupName = workgroupName;
			this.agentName = agentName;
			this.packetId = packetId;
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... paths) {
			KFMessageHelper messageHelper = KFMessageHelper.getMessageHelper(activity);
			if (seconds == null) {
				messageHelper.addMessageWithPacketId(workgroupName, paths[0], 1, packetId);
			} else {
				messageHelper.addVoiceMessageWithPacketId(workgroupName, paths[0], seconds, 1, packetId);
			}
			String url = upload(activity, paths[0]);
			if (url == null) {
				messageHelper.updateMessageSendstatus(packetId, 3);
			} else {
				KFTools.sendMessage(workgroupName, seconds == null ? "<img src=\"" + url + "\">" : url, agentName,
						packetId, activity);
			}
			return url;
		}

		@Override
		protected void onPostExecute(String url) {
			if (url == null) {
				Toast.makeText(activity, seconds == null ? "图片发送失败" : "语音发送失败", Toast.LENGTH_SHORT).show();
			}
			activity.timerDelayUpdateMsgSendStatus(url == null ? 0 : 30000, packetId);
		}
	}

	/**
	 * The same for a voice clip: its file name ends with _<seconds>.amr, which the receiver reads
	 * as the length, and the message is the clip's address.
	 */
	public class UploadFileTask extends UploadImageTask {

		public UploadFileTask(String workgroupName, String agentName, String seconds, String fileName,
				String packetId, Boolean robot, KFChatActivity activity) {
			super(workgroupName, agentName, packetId, robot, activity);
			this.seconds = seconds;
		}
	}
}
