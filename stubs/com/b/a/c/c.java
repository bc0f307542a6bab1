/* Replacement for xUtils 2's HttpHandler (compiled name): a() cancels, so no callback follows. */
package com.b.a.c;

public class c {
    private volatile boolean cancelled;

    public void a() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
