package com.zaltetro.lib.utils;

import android.content.Context;
import android.content.Intent;

import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.xmpp.XmppWorkgroup;

import org.jivesoftware.smack.packet.Message;

public class KFTools {

	/**
	 * Namespaces of the elements the workgroup component and the client exchange.
	 */
	public static final String ZALTETRO_WORKGROUP_NAMESPACE = "urn:zaltetro:workgroup";
	public static final String ZALTETRO_VALIATE_NAMESPACE = "urn:zaltetro:validate";
	public static final String ZALTETRO_FAQ_NAMESPACE = "urn:zaltetro:faq";
	public static final String ZALTETRO_MENU_NAMESPACE = "urn:zaltetro:menu";
	public static final String ZALTETRO_TAG_NAMESPACE = "urn:zaltetro:tag";

	/**
	 * A chat message to the workgroup, with the agent as subject. The id comes back in the
	 * message-ack. Nothing is sent while offline.
	 */
	public static void sendMessage(String workgroupName, String text, String agentName, String packetId,
			Context context) {
		Message message = new Message(XmppWorkgroup.jid(workgroupName), Message.Type.chat);
		message.setPacketID(packetId);
		message.setSubject(agentName);
		message.setBody(text);
		XmppWorkgroup.send(message);
	}

	/**
	 * Hands a received message to KFMainService, which fetches a voice clip and notifies the user
	 * while no chat window is open.
	 */
	public static void startSvcXMPPMsg(Context context, String body, String from, String type) {
		Intent intent = new Intent("com.zaltetro.lib.action.XMPP_MESSAGE", null, context, KFMainService.class);
		intent.putExtra("body", body);
		intent.putExtra("from", from);
		intent.putExtra("type", type);
		KFMainService.sendToServiceHandler(intent);
	}
}
