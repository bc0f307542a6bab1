/*
 * Static entry points the host app calls into the SDK. The chat starters launch KFChatActivity
 * with intent extras and then store the callback, title, log count and menu flag on the
 * KFSettingsManager singleton. Login, logout and registration start KFMainService with an action
 * string and extras. Session, tag, robot, FAQ, rating and acknowledgment calls instead hand their
 * intent to KFMainService.sendToServiceHandler, without starting the service. Local history, tags
 * and connection state are read straight from KFMessageHelper, XmppTag and XmppWorkgroup.
 */
package com.zaltetro.lib.interfaces;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.entity.KFUserTagsEntity;
import com.zaltetro.lib.utils.KFSettingsManager;
import com.zaltetro.lib.xmpp.XmppTag;
import com.zaltetro.lib.xmpp.XmppWorkgroup;

public class KFAPIs {

	/** Unless set before, read with Port from the settings xmpp.host and xmpp.port when KFMainService starts. */
	public static String HOST = null;

	/**
	 * Default port; the existing note above explains when it is replaced from settings.
	 */
	public static int Port = 5222;

	/**
	 * enableDebugMode leaves this flag untouched.
	 */
	public static boolean DEBUG = false;

	public static String ZalteTro_SDK_VERSION = "3.4.2";

	/**
	 * Has an empty body: neither argument is used and DEBUG keeps its value.
	 */
	public static void enableDebugMode(Context mContext, Boolean flag) {
	}

	/**
	 * Launches the chat screen with avatars. The two bitmaps travel as Parcelables in a nested
	 * Bundle under bitmapbundle, so their size adds to the intent's data.
	 */
	public static void startChat(Context context, String workgroupName,
			String title, String product, Boolean whetherShowMenu,
			int chatLogsCount, Bitmap kefuAvatarBitmap, Bitmap userAvatarBitmap,
			Boolean needChatbot, Boolean whetherMustRate, KFCallBack callback) {
		Intent intent = new Intent(context, KFChatActivity.class);
		intent.putExtra("workgroup", workgroupName);
		intent.putExtra("title", title);
		intent.putExtra("product", product);
		intent.putExtra("menu", whetherShowMenu);
		intent.putExtra("count", chatLogsCount);
		intent.putExtra("robot", needChatbot);
		intent.putExtra("mustrate", whetherMustRate);

		// Null bitmaps are allowed here; the bundle then simply holds null entries.
		Bundle avatarBundle = new Bundle();
		avatarBundle.putParcelable("kefuavatarbitmap", kefuAvatarBitmap);
		avatarBundle.putParcelable("useravatarbitmap", userAvatarBitmap);
		intent.putExtra("bitmapbundle", avatarBundle);

		context.startActivity(intent);

		// The callback and display settings live on the settings singleton, so each startChat call
		// replaces those stored by an earlier one.
		KFSettingsManager.getSettingsManager(context).chatListener = callback;
		KFSettingsManager.getSettingsManager(context).title = title;
		KFSettingsManager.getSettingsManager(context).chatLogsCount = chatLogsCount;
		KFSettingsManager.getSettingsManager(context).showMenu = whetherShowMenu;
	}

	/**
	 * Same as the avatar variant, but without the bitmapbundle extra.
	 */
	public static void startChat(Context context, String workgroupName,
			String title, String product, Boolean whetherShowMenu,
			int chatLogsCount, Boolean needChatbot, Boolean whetherMustRate,
			KFCallBack callback) {
		Intent intent = new Intent(context, KFChatActivity.class);
		intent.putExtra("workgroup", workgroupName);
		intent.putExtra("title", title);
		intent.putExtra("product", product);
		intent.putExtra("menu", whetherShowMenu);
		intent.putExtra("count", chatLogsCount);
		intent.putExtra("robot", needChatbot);
		intent.putExtra("mustrate", whetherMustRate);

		context.startActivity(intent);

		KFSettingsManager.getSettingsManager(context).chatListener = callback;
		KFSettingsManager.getSettingsManager(context).title = title;
		KFSettingsManager.getSettingsManager(context).chatLogsCount = chatLogsCount;
		KFSettingsManager.getSettingsManager(context).showMenu = whetherShowMenu;
	}

	/**
	 * Adds e-commerce goods extras (a show flag, image URL, title detail and price) to the avatar
	 * variant; the callback and settings are stored the same way.
	 */
	public static void startECChat(Context context, String workgroupName,
			String title, String product, Boolean whetherShowMenu,
			int chatLogsCount, Bitmap kefuAvatarBitmap, Bitmap userAvatarBitmap,
			Boolean needChatbot, Boolean showGoodsLayout,
			String goodsImageViewUrl, String goodsTitleDetail,
			String goodsPrice, Boolean whetherMustRate, KFCallBack callback) {
		Intent intent = new Intent(context, KFChatActivity.class);
		intent.putExtra("workgroup", workgroupName);
		intent.putExtra("title", title);
		intent.putExtra("product", product);
		intent.putExtra("menu", whetherShowMenu);
		intent.putExtra("count", chatLogsCount);
		intent.putExtra("robot", needChatbot);
		intent.putExtra("mustrate", whetherMustRate);

		// The goods values are passed as given; nothing here checks them for null.
		intent.putExtra("showgoodslayout", showGoodsLayout);
		intent.putExtra("goodsimageviewurl", goodsImageViewUrl);
		intent.putExtra("goodstitledetail", goodsTitleDetail);
		intent.putExtra("goodsprice", goodsPrice);

		Bundle avatarBundle = new Bundle();
		avatarBundle.putParcelable("kefuavatarbitmap", kefuAvatarBitmap);
		avatarBundle.putParcelable("useravatarbitmap", userAvatarBitmap);
		intent.putExtra("bitmapbundle", avatarBundle);

		context.startActivity(intent);

		KFSettingsManager.getSettingsManager(context).chatListener = callback;
		KFSettingsManager.getSettingsManager(context).title = title;
		KFSettingsManager.getSettingsManager(context).chatLogsCount = chatLogsCount;
		KFSettingsManager.getSettingsManager(context).showMenu = whetherShowMenu;
	}

	/**
	 * Clears the stored username and password to empty strings before asking KFMainService to
	 * disconnect, so afterwards getUsername returns "" and hasUserOnceLogined returns false.
	 */
	public static void Logout(Context mContext) {

		KFSettingsManager.getSettingsManager(mContext).setUsername("");
		KFSettingsManager.getSettingsManager(mContext).setPassword("");

		Intent intent = new Intent("com.zaltetro.lib.action.DISCONNECT", null, mContext,
				KFMainService.class);
		intent.setClass(mContext, KFMainService.class);
		mContext.startService(intent);
	}


	/**
	 * Starts KFMainService with the OPENUDID login action and no extras.
	 */
	public static void visitorLogin(Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.kefu.LOGIN_WITH_OPENUDID",
				null, mContext, KFMainService.class);
		intent.setClass(mContext, KFMainService.class);
		mContext.startService(intent);
	}

	/**
	 * Passes the credentials to the service as extras and returns at once; the login itself
	 * happens in the service.
	 */
	public static void loginWithUsernameAndPassword(String userName,
			String password, Context mContext) {

		Intent intent = new Intent(
				"com.zaltetro.lib.action.LOGIN_WITH_USERNAME_AND_PASSWORD", null,
				mContext, KFMainService.class);
		intent.putExtra("username", userName);
		intent.putExtra("password", password);
		intent.setClass(mContext, KFMainService.class);
		mContext.startService(intent);
	}

	/**
	 * The user id is sent under the username extra key.
	 */
	public static void loginWithUserID(String userid, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.kefu.LOGIN_WITH_USERID",
				null, mContext, KFMainService.class);
		intent.putExtra("username", userid);
		intent.setClass(mContext, KFMainService.class);
		mContext.startService(intent);
	}

	/**
	 * Uses the same extra keys as the username and password login, with the register action.
	 */
	public static void registerWithUsernameAndPassword(String userName,
			String password, Context mContext) {
		Intent intent = new Intent(
				"com.zaltetro.lib.action.kefu.REGISTER_WITH_USERNAME_AND_PASSWORD",
				null, mContext, KFMainService.class);
		intent.putExtra("username", userName);
		intent.putExtra("password", password);
		intent.setClass(mContext, KFMainService.class);
		mContext.startService(intent);
	}

	/**
	 * Returns the stored username trimmed; after Logout this is the empty string.
	 */
	public static String getUsername(Context mContext) {
		return KFSettingsManager.getSettingsManager(mContext).getUsername()
				.trim();
	}

	/**
	 * True only for a trimmed username of two or more characters: "ab" gives true, while "a" and
	 * "" give false.
	 */
	public static Boolean hasUserOnceLogined(Context mContext) {
		String usernameString = KFSettingsManager.getSettingsManager(mContext)
				.getUsername().trim();
		if (usernameString != null && usernameString.length() > 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Every tag setter follows one pattern: a SET_USER_TAG_* action carrying one extra, delivered
	 * through the service's static handler rather than startService.
	 */
	public static void setTagNickname(String nickname, Context mContext) {

		Intent intent = new Intent("com.zaltetro.lib.action.SET_USER_TAG_NICKNAME",
				null, mContext, KFMainService.class);
		intent.putExtra("nickname", nickname);
		KFMainService.sendToServiceHandler(intent);
	}

	public static void setTagSex(String sex, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.SET_USER_TAG_SEX", null,
				mContext, KFMainService.class);
		intent.putExtra("sex", sex);
		KFMainService.sendToServiceHandler(intent);
	}

	public static void setTagCountry(String country, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.SET_USER_TAG_COUNTRY",
				null, mContext, KFMainService.class);
		intent.putExtra("country", country);
		KFMainService.sendToServiceHandler(intent);
	}

	public static void setTagProvince(String province, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.SET_USER_TAG_PROVINCE",
				null, mContext, KFMainService.class);
		intent.putExtra("province", province);
		KFMainService.sendToServiceHandler(intent);
	}

	public static void setTagCity(String city, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.SET_USER_TAG_CITY",
				null, mContext, KFMainService.class);
		intent.putExtra("city", city);
		KFMainService.sendToServiceHandler(intent);
	}

	public static void setTagOther(String other, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.SET_USER_TAG_OTHER",
				null, mContext, KFMainService.class);
		intent.putExtra("other", other);
		KFMainService.sendToServiceHandler(intent);
	}

	public static void setTagLanguage(String language, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.SET_USER_TAG_LANGUAGE",
				null, mContext, KFMainService.class);
		intent.putExtra("language", language);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * Asynchronous; nothing is returned here.
	 */
	public static void checkKeFuIsOnlineAsync(String kefuname, Context mContext) {
		Intent intent = new Intent(
				"com.zaltetro.lib.action.kefu.CHECK_ONLINE", null,
				mContext, KFMainService.class);
		intent.putExtra("kefuname", kefuname);
		KFMainService.sendToServiceHandler(intent);
	}
	
	/**
	 * sessionType is sent under the nickname extra key.
	 */
	public static void joinChatSession(String workgroupName,
			String sessionType, Context mContext) {
		Intent intent = new Intent(
				"com.zaltetro.lib.action.KEFU_JOIN_CHAT_SESSION", null,
				mContext, KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		intent.putExtra("nickname", sessionType);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * The third argument is sent as the thread extra.
	 */
	public static void leaveChatSession(String workgroupName, String nickName,
			String joincallfrombackstage, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.KEFU_LEAVE_CHAT_SESSION",
				null, mContext, KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		intent.putExtra("nickname", nickName);
		intent.putExtra("thread", joincallfrombackstage);
		KFMainService.sendToServiceHandler(intent);
	}
	
	/**
	 * Sends only the workgroup name.
	 */
	public static void robotJoinChat(String workgroupName, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.KEFU_ROBOT_JOIN_CHAT", null,
				mContext, KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * Asks for the answer to one question id within the workgroup.
	 */
	public static void robotQueryAnswer(String workgroupName, String questionid,
			Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.KEFU_ROBOT_QUERY_ANSWER",
				null, mContext, KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		intent.putExtra("questionid", questionid);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * Sends free text under the msg key instead of a question id.
	 */
	public static void robotQueryAnswerBymsg(String workgroupName,
			String msg, Context mContext) {
		Intent intent = new Intent(
				"com.zaltetro.lib.action.KEFU_ROBOT_QUERY_ANSWER_BYMSG", null, mContext,
				KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		intent.putExtra("msg", msg);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * The msg argument is sent under the questionid key, together with the rate result.
	 */
	public static void robotRateAnswer(String workgroupName, String msg,
			String rateResult, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.KEFU_ROBOT_RATE_ANSWER",
				null, mContext, KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		intent.putExtra("questionid", msg);
		intent.putExtra("rate", rateResult);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * Sends only the workgroup name to the menu query.
	 */
	public static void requestMenu(String workgroupName, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.KEFU_QUERY_MENU", null,
				mContext, KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		KFMainService.sendToServiceHandler(intent);
	}

	public static void queryFAQ(String workgroupName, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.kefu.QUERY_FAQ", null,
				mContext, KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * Keyed by section id, not by workgroup.
	 */
	public static void queryFAQItems(String sectionId, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.kefu.QUERY_FAQ_ITEMS", null,
				mContext, KFMainService.class);
		intent.putExtra("sectionid", sectionId);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * sessionType goes in the thread extra and nickName in nickname.
	 */
	public static void closeChatSession(String workgroupName, String nickName,
			String sessionType, Context mContext) {
		Intent intent = new Intent("com.zaltetro.lib.action.KEFU_CLOSE_CHAT_SESSION",
				null, mContext, KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		intent.putExtra("nickname", nickName);
		intent.putExtra("thread", sessionType);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * Reads tags synchronously from the XmppTag singleton, unlike the setters, which go through
	 * the service.
	 */
	public static KFUserTagsEntity getTags(Context mContext) {
		return XmppTag.getInstance(mContext).getUserTags();
	}

	/**
	 * Sends all four values as string extras.
	 */
	public static void rateAgent(String workgroupName, String agentName,
			String rate, String comment, Context context) {

		Intent intent = new Intent("com.zaltetro.lib.action.KEFU_RATE_AGENT", null,
				context, KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		intent.putExtra("agentname", agentName);
		intent.putExtra("rate", rate);
		intent.putExtra("comment", comment);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * Identifies the message by its packet id, along with the workgroup and agent.
	 */
	public static void ackMessageReceived(String workgroupName,
			String agentName, String msgPacketId, Context context) {

		Intent intent = new Intent("com.zaltetro.lib.action.ACK_MESSAGE_RECEIVED",
				null, context, KFMainService.class);
		intent.putExtra("workgroupname", workgroupName);
		intent.putExtra("agentname", agentName);
		intent.putExtra("msgpacketid", msgPacketId);
		KFMainService.sendToServiceHandler(intent);
	}

	/**
	 * Removes only the local history between the current user and agentName; a name with an
	 * apostrophe deletes nothing.
	 */
	public static void clearMessageRecords(String agentName, Context context) {

		KFMessageHelper.getMessageHelper(context).deleteMessages(agentName);
	}

	/**
	 * Delegates to XmppWorkgroup's static connection check.
	 */
	public static Boolean isConnected() {
		return XmppWorkgroup.isConnected();
	}

}
