/* Stand-in for the WeChat SDK's response base class: errCode 0 is success, getType() the kind. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
