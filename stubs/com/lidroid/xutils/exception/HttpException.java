/* xUtils 2's HttpException under its real name. */
package com.lidroid.xutils.exception;

import com.b.a.b.b;

public class HttpException extends b {
    public HttpException(int status, String message) {
        super(status, message);
    }
}
