package com.zaltetro.lib.xmpp;

/**
 * Stores the country tag of this user on the workgroup component.
 */
class XmppTag$UpdateUserTagCountry extends XmppTag$UpdateUserTag {
    public XmppTag$UpdateUserTagCountry(XmppTag tag, String value) {
        super(tag, "country", value);
    }
}
