/* xUtils 2's ResponseInfo under its real name: result is the body. */
package com.lidroid.xutils.http;

import com.b.a.c.h;

public class ResponseInfo<T> extends h<T> {
    public final T result;

    public ResponseInfo(T result, int statusCode) {
        super(result, statusCode);
        this.result = result;
    }
}
