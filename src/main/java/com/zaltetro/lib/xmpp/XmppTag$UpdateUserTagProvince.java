package com.zaltetro.lib.xmpp;

import com.zaltetro.lib.utils.KFTools;

import org.jivesoftware.smack.packet.IQ;

/**
 * Stores the province tag of this user on the workgroup component.
 */
class XmppTag$UpdateUserTagProvince extends IQ {
    final XmppTag tag;
    final String value;

    public XmppTag$UpdateUserTagProvince(XmppTag tag, String value) {
        super();
        this.tag = tag;
        this.value = value;
        setType(Type.SET);
        setTo(XmppWorkgroup.jid(null));
    }

    @Override
    public String getChildElementXML() {
        return XmppWorkgroup.xml("update-user-tag", KFTools.ZALTETRO_TAG_NAMESPACE, "province", value);
    }
}
