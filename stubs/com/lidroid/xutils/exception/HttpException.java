/* Replacement for xUtils 2's HttpException: the HTTP status (0 for no answer). */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int status;

    public HttpException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getExceptionCode() {
        return status;
    }
}
