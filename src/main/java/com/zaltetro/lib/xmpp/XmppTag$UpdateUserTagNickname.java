package com.zaltetro.lib.xmpp;

/**
 * Stores the nickname tag of this user on the workgroup component.
 */
class XmppTag$UpdateUserTagNickname extends XmppTag$UpdateUserTag {
    public XmppTag$UpdateUserTagNickname(XmppTag tag, String value) {
        super(tag, "nickname", value);
    }
}
