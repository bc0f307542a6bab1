/* Replacement for xUtils 2's HttpRequest, only for its HttpMethod names. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
