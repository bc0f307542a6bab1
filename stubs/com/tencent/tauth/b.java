/* Stand-in for the QQ SDK's listener (IUiListener) under the compiled name At_Login uses. */
package com.tencent.tauth;

public interface b {
    void onComplete(Object response);

    void onError(d error);

    void onCancel();
}
