package com.zaltetro.lib.service;

import android.content.Context;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.zaltetro.lib.utils.KFSettingsManager;
import com.zaltetro.lib.xmpp.ChatPacketListener;
import com.zaltetro.lib.xmpp.OfflinePacketListener;
import com.zaltetro.lib.xmpp.WorkgroupStatusPacketListener;
import com.zaltetro.lib.xmpp.XmppConnectionChangeListener;
import com.zaltetro.lib.xmpp.XmppSocketFactory;
import com.zaltetro.lib.xmpp.XmppTag;
import com.zaltetro.lib.xmpp.XmppWorkgroup;
import com.zensavo.tool.AppHelper;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Owns the XMPP connection to KFAPIs.HOST:KFAPIs.Port (settings xmpp.host and xmpp.port unless
 * set before) for the domain of setting xmpp.domain: connects, logs in (registering the account
 * where asked) and attaches the three packet listeners. Called on KFMainService's worker thread.
 */
public class KFXmppManager {

	private final Context context;
	private final KFSettingsManager settingsManager;
	private final ArrayList<XmppConnectionChangeListener> listeners = new ArrayList<XmppConnectionChangeListener>();
	private XMPPConnection connection;

	KFXmppManager(Context context) {
		this.context = context;
		settingsManager = KFSettingsManager.getSettingsManager(context);
		if (KFAPIs.HOST == null) {
			KFAPIs.HOST = AppHelper.setting(context, "xmpp.host");
			KFAPIs.Port = Integer.parseInt(AppHelper.setting(context, "xmpp.port"));
		}
		XmppWorkgroup.DOMAIN = AppHelper.setting(context, "xmpp.domain");
		XmppTag.getInstance(context).registerListener(this);
	}

	/**
	 * The listener hears of each connection that logged in, and of null after a disconnect.
	 */
	public void registerConnectionChangeListener(XmppConnectionChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Logs in with the stored account. A visitor without one gets a new name (v and 16 hex
	 * digits) and password, and the account is registered on the server.
	 */
	void login() throws XMPPException {
		if (settingsManager.getUsername().trim().length() <= 1) {
			settingsManager.setUsername("v" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
			settingsManager.setPassword(UUID.randomUUID().toString());
		}
		login(settingsManager.getUsername(), settingsManager.getPassword(), true);
	}

	/**
	 * Does nothing while this user is logged in. With register, a refused login registers the
	 * account (XEP-0077) and logs in again. The account is stored once logged in.
	 */
	void login(String username, String password, boolean register) throws XMPPException {
		if (connection != null && connection.isAuthenticated() && username.equals(StringUtils.parseName(connection.getUser()))) {
			return;
		}
		disconnect();
		XMPPConnection c = open();
		try {
			c.login(username, password, "android");
		} catch (XMPPException e) {
			c.disconnect();
			if (!register) {
				throw e;
			}
			c = open();
			new AccountManager(c).createAccount(username, password);
			c.login(username, password, "android");
		}
		settingsManager.setUsername(username);
		settingsManager.setPassword(password);
		setConnection(c);
	}

	void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
		setConnection(null);
	}

	private XMPPConnection open() throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(KFAPIs.HOST, KFAPIs.Port, XmppWorkgroup.DOMAIN);
		config.setSocketFactory(new XmppSocketFactory());
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		c.addPacketListener(new WorkgroupStatusPacketListener(context), filter(0));
		c.addPacketListener(new ChatPacketListener(context), filter(1));
		c.addPacketListener(new OfflinePacketListener(context), filter(2));
		return c;
	}

	/**
	 * Messages other than errors: 0 without a body (workgroup status), 1 with one, 2 with one that
	 * the server stored while the user was offline (it carries urn:xmpp:delay).
	 */
	private static PacketFilter filter(final int kind) {
		return new PacketFilter() {
			public boolean accept(Packet packet) {
				if (!(packet instanceof Message) || ((Message) packet).getType() == Message.Type.error) {
					return false;
				}
				int k = ((Message) packet).getBody() == null ? 0 : packet.getExtension("delay", "urn:xmpp:delay") == null ? 1 : 2;
				return k == kind;
			}
		};
	}

	private void setConnection(XMPPConnection c) {
		connection = c;
		for (XmppConnectionChangeListener listener : listeners) {
			listener.newConnection(c);
		}
	}
}
