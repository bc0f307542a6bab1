/* Stand-in for an outside client library the main screen releases on exit; it holds nothing. */
package com.thirdparty.client;

import android.content.Context;

public class ClientManager {
    private static final ClientManager INSTANCE = new ClientManager();

    public static ClientManager getInstance(Context context) {
        return INSTANCE;
    }

    public void release() {
    }
}
