package com.zaltetro.lib.xmpp;

/**
 * Stores the city tag of this user on the workgroup component.
 */
class XmppTag$UpdateUserTagCity extends XmppTag$UpdateUserTag {
    public XmppTag$UpdateUserTagCity(XmppTag tag, String value) {
        super(tag, "city", value);
    }
}
