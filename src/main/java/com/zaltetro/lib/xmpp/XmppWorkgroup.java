package com.zaltetro.lib.xmpp;

import android.os.Bundle;

import com.zaltetro.lib.utils.KFTools;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

import java.util.Locale;

/**
 * The workgroups are served by the component workgroup.DOMAIN: the workgroup "shop" is
 * shop@workgroup.DOMAIN. Requests to it are messages with one element and no body.
 */
public class XmppWorkgroup {

	/**
	 * The XMPP domain of the server (setting xmpp.domain).
	 */
	public static String DOMAIN;

	/**
	 * Connected and logged in, over the connection XmppTag was given.
	 */
	public static Boolean isConnected() {
		XMPPConnection connection = XmppTag.connection;
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	/**
	 * The address of a workgroup, or of the component itself for null.
	 */
	public static String jid(String workgroupName) {
		return workgroupName == null ? "workgroup." + DOMAIN : workgroupName + "@workgroup." + DOMAIN;
	}

	/**
	 * Nothing is sent while not logged in.
	 */
	public static void send(Packet packet) {
		if (isConnected()) {
			XmppTag.connection.sendPacket(packet);
		}
	}

	/**
	 * Sends a KFAPIs request: the action KEFU_JOIN_CHAT_SESSION (or kefu.JOIN_CHAT_SESSION) becomes
	 * <join-chat-session/>, in the FAQ or menu namespace when its name says so, else in the
	 * workgroup one, with each extra but "workgroupname" as a child element. It goes to the
	 * workgroup named in "workgroupname", or to the component when there is none.
	 */
	public static void request(String action, Bundle extras) {
		String name = action.replace("kefu.", "").replace("KEFU_", "").toLowerCase(Locale.US).replace('_', '-');
		DefaultPacketExtension element = new DefaultPacketExtension(name, name.contains("faq") ? KFTools.ZALTETRO_FAQ_NAMESPACE
				: name.contains("menu") ? KFTools.ZALTETRO_MENU_NAMESPACE : KFTools.ZALTETRO_WORKGROUP_NAMESPACE);
		for (String key : extras.keySet()) {
			Object value = extras.get(key);
			if (value != null && !key.equals("workgroupname")) {
				element.setValue(key, StringUtils.escapeForXML(value.toString()));
			}
		}
		Message message = new Message(jid(extras.getString("workgroupname")), Message.Type.normal);
		message.addExtension(element);
		send(message);
	}

	/**
	 * <element xmlns="namespace"><key>value</key></element>, without the child for a null value.
	 */
	static String xml(String element, String namespace, String key, String value) {
		DefaultPacketExtension extension = new DefaultPacketExtension(element, namespace);
		if (value != null) {
			extension.setValue(key, StringUtils.escapeForXML(value));
		}
		return extension.toXML();
	}
}
