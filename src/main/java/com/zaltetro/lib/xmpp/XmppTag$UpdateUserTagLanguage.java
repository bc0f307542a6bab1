package com.zaltetro.lib.xmpp;

/**
 * Stores the language tag of this user on the workgroup component.
 */
class XmppTag$UpdateUserTagLanguage extends XmppTag$UpdateUserTag {
    public XmppTag$UpdateUserTagLanguage(XmppTag tag, String value) {
        super(tag, "language", value);
    }
}
