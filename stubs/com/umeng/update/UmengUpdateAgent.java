/* Stand-in for Umeng's update check: forceUpdate posts "no update" (1) to the listener, if one is set. */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setDefault() {
        listener = null;
    }

    public static void setSlotId(String slotId) {
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                l.onUpdateReturned(1, null);
            }
        });
    }
}
