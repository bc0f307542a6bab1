package com.zaltetro.lib.xmpp;

/**
 * Stores the province tag of this user on the workgroup component.
 */
class XmppTag$UpdateUserTagProvince extends XmppTag$UpdateUserTag {
    public XmppTag$UpdateUserTagProvince(XmppTag tag, String value) {
        super(tag, "province", value);
    }
}
