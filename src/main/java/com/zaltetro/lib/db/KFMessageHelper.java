/*
 * Checks message input and passes it on to MessageDao's static methods, stamping each insert with
 * KFUtils.getDate(). The helper is a process-wide singleton whose constructor builds a MessageDao
 * only for its side effects: opening the shared connections and setting the DAO's settings
 * manager. For that reason getMessageHelper has to run before any MessageDao method is used. Every
 * add method rejects a null or blank name or text, or one containing an apostrophe, and returns
 * false without touching the database.
 */
package com.zaltetro.lib.db;

import android.content.Context;

import com.zaltetro.lib.utils.KFLog;
import com.zaltetro.lib.utils.KFUtils;

import java.util.ArrayList;

public class KFMessageHelper {

	private static KFMessageHelper instance = null;

	private KFMessageHelper(Context context) {
		new MessageDao(context);

	}

	/**
	 * Creates the instance lazily, so the context given on the first call is the one the DAO
	 * keeps.
	 */
	public static KFMessageHelper getMessageHelper(Context context) {
		if (instance == null) {
			instance = new KFMessageHelper(context);
		}
		return instance;
	}

	public boolean addMessage(String contactName, String msg, int issend) {

		if (contactName == null || msg == null) {
			return false;
		}
		if (contactName.trim().length() == 0 || msg.trim().length() == 0) {
			return false;
		}
		// An apostrophe in either value makes the add fail; for example addMessage("bob", "it's",
		// 0) returns false.
		if (contactName.contains("'") || msg.contains("'")) {
			return false;
		}

		// Plain text rows get sendstatus 1 and no packet id from the DAO.
		return MessageDao.insertMessage(contactName, KFUtils.getDate(), msg,	issend);

	}

	public boolean addMessageWithPacketId(String contactName, String msg,
			int issend, String packetId) {

		KFLog.d(KFUtils.getDate() + ":" + msg);

		if (contactName == null || msg == null) {
			return false;
		}
		if (contactName.trim().length() == 0 || msg.trim().length() == 0) {
			return false;
		}
		if (contactName.contains("'") || msg.contains("'")) {
			return false;
		}

		// Always stores sendstatus 1 here; updateMessageSendstatus later changes it by packet id.
		return MessageDao.insertMessageWithPacketId(contactName, KFUtils.getDate(), msg,
				issend, packetId, 1);

	}

	public boolean addVoiceMessage(String contactName, String msg,
			String voiceLength, int issend) {

		if (contactName == null || msg == null) {
			return false;
		}
		if (contactName.trim().length() == 0 || msg.trim().length() == 0) {
			return false;
		}
		if (contactName.contains("'") || msg.contains("'")) {
			return false;
		}

		// Voice rows carry voiceLength; as with plain text, the DAO sets sendstatus to 1.
		return MessageDao.insertVoiceMessage(contactName, KFUtils.getDate(), msg,
				voiceLength, issend);

	}

	public boolean addVoiceMessageWithPacketId(String contactName, String msg,
			String voiceLength, int issend, String packetId) {

		if (contactName == null || msg == null) {
			return false;
		}
		if (contactName.trim().length() == 0 || msg.trim().length() == 0) {
			return false;
		}
		if (contactName.contains("'") || msg.contains("'")) {
			return false;
		}
		if (msg.trim().length() == 0) {
			return false;
		}

		return MessageDao.insertVoiceMessageWithPacketId(contactName, KFUtils.getDate(),
				msg, voiceLength, issend, packetId, 1);

	}

	/**
	 * Unlike the add methods, msg is not checked for null; a message containing an apostrophe is
	 * reported as absent.
	 */
	public boolean containsMessage(String msg) {
		if (msg.contains("'"))
			return false;
		return MessageDao.hasMessage(msg);

	}

	/**
	 * True only when exactly one row with that _id was deleted.
	 */
	public boolean deleteMessageById(int id) {
		return MessageDao.deleteById(id);
	}

	public boolean deleteMessages(String contactName) {
		// A name with an apostrophe returns false and deletes nothing.
		if (contactName.contains("'"))
			return false;
		return MessageDao.deleteMessagesByName(contactName);
	}

	/**
	 * Returns the whole conversation with jid for the current user, in no set order.
	 */
	public ArrayList getAllMessages(String jid) {
		return MessageDao.getAllMessages(jid);
	}

	/**
	 * Returns 2 when no row carries that packet id.
	 */
	public int getMessageSendstatusWith(String packetId) {
		return MessageDao.getSendStatus(packetId);
	}

	/**
	 * Returns one page, chosen newest first from offset start with at most pagesize rows, then
	 * reordered by KFChatEntity's own ordering.
	 */
	public ArrayList getMessages(String name, int start, int pagesize) {
		return MessageDao.queryMessages(name, start, pagesize);
	}

	public void updateMessageSendstatus(String msgPacketId, int sendstatus) {
		MessageDao.updateSendStatus(msgPacketId, sendstatus);
	}

}
