package com.zaltetro.lib.xmpp;

import com.zaltetro.smack.XMPPConnection;

/**
 * Called with each new connection, so a holder can replace any earlier connection reference.
 */
public abstract class XmppConnectionChangeListener {
	public abstract void newConnection(XMPPConnection connection);
}
