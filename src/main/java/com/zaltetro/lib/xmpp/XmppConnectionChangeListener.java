/*
 * Callback that receives each new XMPPConnection; XmppTag uses it to track the current connection.
 */
package com.zaltetro.lib.xmpp;

import org.jivesoftware.smack.XMPPConnection;

public abstract class XmppConnectionChangeListener {
	public abstract void newConnection(XMPPConnection connection);
}
