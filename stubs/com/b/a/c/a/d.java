/* Replacement for xUtils 2's RequestCallBack (compiled name): hooks the client calls on the main thread. */
package com.b.a.c.a;

import com.b.a.b.b;
import com.b.a.c.h;

public abstract class d<T> {
    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(h<T> responseInfo);

    public abstract void onFailure(b error, String msg);
}
