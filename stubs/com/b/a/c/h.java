/* Replacement for xUtils 2's ResponseInfo (compiled name): field a is the body. */
package com.b.a.c;

public class h<T> {
    public final T a;
    public final int statusCode;

    public h(T result, int statusCode) {
        this.a = result;
        this.statusCode = statusCode;
    }
}
