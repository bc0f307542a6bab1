package com.zaltetro.lib.xmpp;

/**
 * Stores the other tag of this user on the workgroup component.
 */
class XmppTag$UpdateUserTagOther extends XmppTag$UpdateUserTag {
    public XmppTag$UpdateUserTagOther(XmppTag tag, String value) {
        super(tag, "other", value);
    }
}
