/* Replacement for xUtils 2's HttpRequest.HttpMethod (compiled name). */
package com.b.a.c.b;

public enum d {
    GET, POST
}
