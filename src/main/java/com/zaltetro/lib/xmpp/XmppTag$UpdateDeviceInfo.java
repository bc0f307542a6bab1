package com.zaltetro.lib.xmpp;

import org.jivesoftware.smack.packet.IQ;

/**
 * An IQ that keeps a reference to the tag instance and supplies a null child element.
 */
class XmppTag$UpdateDeviceInfo extends IQ {
    final XmppTag tag;

    public XmppTag$UpdateDeviceInfo(XmppTag tag) {
        super();
       this.tag = tag;
    }

    @Override
    public String getChildElementXML() {
        return null;
    }
}
