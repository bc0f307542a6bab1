/* Replacement for xUtils 2's HttpException (compiled name): the HTTP status (0 for no answer). */
package com.b.a.b;

public class b extends Exception {
    private final int status;

    public b(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getExceptionCode() {
        return status;
    }
}
