package com.zaltetro.lib.xmpp;

/**
 * Stores the sex tag of this user on the workgroup component.
 */
class XmppTag$UpdateUserTagSex extends XmppTag$UpdateUserTag {
    public XmppTag$UpdateUserTagSex(XmppTag tag, String value) {
        super(tag, "sex", value);
    }
}
