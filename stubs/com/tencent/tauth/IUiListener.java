/* Stand-in for the QQ SDK's listener for sign-in, user info and share answers. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
