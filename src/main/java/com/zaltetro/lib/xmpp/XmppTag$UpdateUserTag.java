package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;

import org.jivesoftware.smack.packet.IQ;

/**
 * Stores one tag of this user on the workgroup component; each tag has its subclass.
 */
abstract class XmppTag$UpdateUserTag extends IQ {
    final XmppTag tag;
    final String name;
    final String value;

    XmppTag$UpdateUserTag(XmppTag tag, String name, String value) {
        super();
        this.tag = tag;
        this.name = name;
        this.value = value;
        setType(Type.SET);
        setTo(XmppWorkgroup.jid(null));
    }

    @Override
    public String getChildElementXML() {
        return XmppWorkgroup.xml("update-user-tag", KFTools.ZALTETRO_TAG_NAMESPACE, name, value);
    }
}
