/*
 * Static SQL access to the message table, with rows scoped to the current user through the me
 * column, read from KFSettingsManager. The shared connections and settingsManager are set only
 * after a MessageDao has been constructed, which KFMessageHelper does. Inserts build ContentValues
 * for each kind of message (text or voice, with or without a packet id) and count as successful
 * when insert returns a row id other than -1. Reads turn cursor rows into KFChatEntity objects
 * with their packet id and send status set.
 */
package com.zaltetro.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.lib.utils.KFSettingsManager;

import java.util.ArrayList;
import java.util.Collections;

public class MessageDao extends DatabaseBase {
	
	/**
	 * Reset on every construction; it supplies the username that is stored in, and filtered by,
	 * the me column.
	 */
	private static KFSettingsManager settingsManager = null;

	MessageDao(Context context) {
		super(context);
		settingsManager = KFSettingsManager.getSettingsManager(context);
	}
	
	public static ArrayList queryMessages(String name, int start, int pagesize) {
		ArrayList messageList = new ArrayList();
		
		// SQLite takes LIMIT as offset,count; for example start 20 and pagesize 10 give "20,10",
		// rows 21 to 30 of the newest-first order.
		String limitClause = start + "," + pagesize;

		// time is a TEXT column, so "time desc" orders by string comparison.
		Cursor cursor = readableDatabase.query("message", new String[] {
				"_id", "name", "time", "msg", "voiceLength", "issend", "msgpacketid", "sendstatus" }, "me = ? and name = ?",
				new String[] { String.valueOf(settingsManager.getUsername()), String.valueOf(name) }, null, null, "time desc", limitClause);

		int count = cursor.getCount();
		cursor.moveToFirst();

		// The loop bound comes from getCount, so moveToFirst's result goes unchecked; with zero
		// rows the loop never runs.
		for (int i = 0; i < count; i++) {
			int id = cursor.getInt(0);
			String jid = cursor.getString(1);
			String time = cursor.getString(2);
			String msg = cursor.getString(3);
			String voiceLength = cursor.getString(4);
			int issend = cursor.getInt(5);
			String msgPacketId = cursor.getString(6);
			int sendstatus = cursor.getInt(7);
			
			KFChatEntity chatEntity = new KFChatEntity(id, jid, time, msg, voiceLength, issend);
			chatEntity.setMsgpacketid(msgPacketId);	
			chatEntity.setSendStatus(sendstatus);
			
			KFLog.d(time + ":" + msg);
			
			messageList.add(chatEntity);
			cursor.moveToNext();
		}

		cursor.close();
		
		// The rows were picked newest first; this reorders them by KFChatEntity's comparable
		// ordering before returning.
		Collections.sort(messageList);

		return messageList;
	}
	
	/**
	 * Updates only if a row with this packet id exists, and the update then sets sendstatus on
	 * every row sharing that packet id.
	 */
	public static void updateSendStatus(String msgPacketId, int sendstatus) {
		
		Cursor cursor = readableDatabase.query("message",
				new String[] { "name", "msg", "issend","sendstatus" },
				"msgpacketid = ?", new String[] { String.valueOf(msgPacketId) }, null, null,
				"time desc");

		if (cursor.moveToFirst()) {
			ContentValues cv = new ContentValues();

			cv.put("sendstatus", sendstatus);
			writableDatabase.update("message", cv, "msgpacketid = ?", new String[] { String.valueOf(msgPacketId) });
		}

		cursor.close();
	}

	/**
	 * True only when exactly one row was deleted.
	 */
	public static boolean deleteById(int id) {
		return writableDatabase
				.delete("message", "_id = '" + id + "'", null) == 1;
	}

	/**
	 * Matches the exact text across all of the current user's conversations, not a single contact,
	 * using the writable connection.
	 */
	public static boolean hasMessage(String msg) {
		Cursor cursor = writableDatabase.query("message", new String[] { "msg" },
				"me = ? and msg = ?", new String[] { String.valueOf(settingsManager.getUsername()), String.valueOf(msg) }, null,
				null, null);

		boolean found = cursor.getCount() >= 1;
		cursor.close();
		return found;
	}

	
	public static boolean insertMessage(String name, String time, String msg,
			int issend) {
		ContentValues values = buildValues(name, time, msg, issend);
		// insert returns -1 on failure, so true means a row was added.
		return writableDatabase.insert("message", null, values) != -1;
	}
	
	public static boolean insertMessageWithPacketId(String name, String time, String msg,
			int issend, String msgPacketId, int sendstatus) {
		ContentValues values = buildValuesWithPacketId(name, time, msg, issend, msgPacketId, sendstatus);
		return writableDatabase.insert("message", null, values) != -1;
	}

	public static boolean insertVoiceMessage(String name, String time, String msg,
			String voiceLength, int issend) {
		ContentValues values = buildVoiceValues(name, time, msg, voiceLength, issend);
		return writableDatabase.insert("message", null, values) != -1;
	}
	
	public static boolean insertVoiceMessageWithPacketId(String name, String time, String msg,
			String voiceLength, int issend, String msgPacketId, int sendstatus) {
		ContentValues values = buildVoiceValuesWithPacketId(name, time, msg, voiceLength, issend, msgPacketId, sendstatus);
		return writableDatabase.insert("message", null, values) != -1;
	}

	/**
	 * Text rows always get sendstatus 1 and leave msgpacketid and voiceLength null.
	 */
	private static ContentValues buildValues(String name, String time, String msg,
			int issend) {
		
		KFLog.d(time + ":" + msg);
		
		ContentValues values = new ContentValues();
		values.put("me", settingsManager.getUsername());
		values.put("name", name);
		values.put("time", time);
		values.put("msg", msg);
		values.put("issend", issend);
		
		values.put("sendstatus", 1); 

		return values;
	}
	
	/**
	 * Stores the caller's packet id and send status; KFMessageHelper passes 1.
	 */
	private static ContentValues buildValuesWithPacketId(String name, String time, String msg,
			int issend, String msgPacketId, int sendstatus) {
		
		KFLog.d(time + ":" + msg);
		
		ContentValues values = new ContentValues();
		values.put("me", settingsManager.getUsername());
		values.put("name", name);
		values.put("time", time);
		values.put("msg", msg);
		values.put("issend", issend);
		values.put("msgpacketid", msgPacketId);
		
		values.put("sendstatus", sendstatus); 

		return values;
	}
	
	/**
	 * Without a packet id, voice rows get sendstatus fixed at 1 and a null msgpacketid.
	 */
	private static ContentValues buildVoiceValues(String name, String time, String msg,
			String voiceLength, int issend) {
		ContentValues values = new ContentValues();
		values.put("me", settingsManager.getUsername());
		values.put("name", name);
		values.put("time", time);
		values.put("voiceLength", voiceLength);
		values.put("msg", msg);
		values.put("issend", issend);
		
		values.put("sendstatus", 1); 

		return values;
	}
	
	private static ContentValues buildVoiceValuesWithPacketId(String name, String time, String msg,
			String voiceLength, int issend, String msgPacketId, int sendstatus) {
		ContentValues values = new ContentValues();
		values.put("me", settingsManager.getUsername());
		values.put("name", name);
		values.put("time", time);
		values.put("voiceLength", voiceLength);
		values.put("msg", msg);
		values.put("issend", issend);
		values.put("msgpacketid", msgPacketId);
		
		values.put("sendstatus", sendstatus); 

		return values;
	}



	/**
	 * Deletes every row between the current user and name; true when at least one row was removed.
	 */
	public static boolean deleteMessagesByName(String name) {
		return writableDatabase
				.delete("message", "me = ? and name = ?",
						new String[] { String.valueOf(settingsManager.getUsername()), String.valueOf(name) }) > 0;
	}
	
	/**
	 * Maps rows the same way as queryMessages but with no ordering, limit or sort, so rows come
	 * back in whatever order SQLite yields.
	 */
	public static ArrayList getAllMessages(String name) {
		ArrayList recordList = new ArrayList();

		Cursor cursor = readableDatabase.query("message", new String[] {
				"_id", "name", "time", "msg", "voiceLength", "issend", "msgpacketid", "sendstatus" }, "me = ? and name = ?",
				new String[] { String.valueOf(settingsManager.getUsername()), String.valueOf(name) }, null, null, null);

		int count = cursor.getCount();
		cursor.moveToFirst();

		for (int i = 0; i < count; i++) {
			int id = cursor.getInt(0);
			String jid = cursor.getString(1);
			String time = cursor.getString(2);
			String msg = cursor.getString(3);
			String voiceLength = cursor.getString(4);
			int issend = cursor.getInt(5);
			
			String packetIdString = cursor.getString(6);
			int sendstatus = cursor.getInt(7);
			
			KFChatEntity record = new KFChatEntity(id, jid, time, msg,
					voiceLength, issend);
			record.setMsgpacketid(packetIdString);
			record.setSendStatus(sendstatus);
			recordList.add(record);
			cursor.moveToNext();
		}

		cursor.close();

		return recordList;
	}
	
	public static int getSendStatus(String msgPacketId) {

		
		Cursor cursor = readableDatabase.query("message", new String[] {
				"sendstatus" }, "msgpacketid = ?", new String[] { String.valueOf(msgPacketId) }, null, null,
				null);
		
		// 2 is returned when no row carries this packet id; otherwise the status of the first
		// matching row is returned.
		int sendstatus = 2;

		if (cursor.moveToFirst()) {
			sendstatus = cursor.getInt(cursor.getColumnIndex("sendstatus"));
			
		}
		cursor.close();
		return sendstatus;
		
	}

}
