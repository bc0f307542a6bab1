package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;

import org.jivesoftware.smack.packet.IQ;

/**
 * Asks the workgroup component for the tags of a user (value: the user name); the reply comes
 * as a message with a query-user-tag element.
 */
class XmppTag$QueryUserTags extends IQ {
    final XmppTag tag;
    final String value;

    public XmppTag$QueryUserTags(XmppTag tag, String value) {
        super();
        this.tag = tag;
        this.value = value;
        setType(Type.GET);
        setTo(XmppWorkgroup.jid(null));
    }

    @Override
    public String getChildElementXML() {
        return XmppWorkgroup.xml("query-user-tag", KFTools.ZALTETRO_TAG_NAMESPACE, "jid", value);
    }
}
