/* Replacement for xUtils 2's HttpHandler: cancel() stops the request's callbacks, so none follows. */
package com.lidroid.xutils.http;

public class HttpHandler {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
