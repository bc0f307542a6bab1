package com.zaltetro.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltetro.lib.interfaces.KFCallBack;

/**
 * The chat account and per-workgroup state, kept in the preferences file "zaltetro", plus the
 * options of the last startChat call, kept in memory.
 */
public class KFSettingsManager {

	private static KFSettingsManager instance;

	private final SharedPreferences prefs;

	public KFCallBack chatListener;
	public String title;
	public int chatLogsCount;
	public Boolean showMenu;

	private KFSettingsManager(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("zaltetro", Context.MODE_PRIVATE);
	}

	public static synchronized KFSettingsManager getSettingsManager(Context context) {
		if (instance == null) {
			instance = new KFSettingsManager(context);
		}
		return instance;
	}

	/**
	 * "" until a login stored a name.
	 */
	public String getUsername() {
		return prefs.getString("username", "");
	}

	public void setUsername(String username) {
		put("username", username);
	}

	public String getPassword() {
		return prefs.getString("password", "");
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setNickname(String nickname) {
		put("nickname", nickname);
	}

	/**
	 * "visitor" while no agent serves the workgroup.
	 */
	public String getAgentname(String workgroupName) {
		return prefs.getString("agent_" + workgroupName, "visitor");
	}

	public void setAgentname(String workgroupName, String agentName) {
		put("agent_" + workgroupName, agentName);
	}

	public String getChatSessionId(String workgroupName) {
		return prefs.getString("session_" + workgroupName, null);
	}

	public void setChatSessionId(String workgroupName, String sessionId) {
		put("session_" + workgroupName, sessionId);
	}

	private void put(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
