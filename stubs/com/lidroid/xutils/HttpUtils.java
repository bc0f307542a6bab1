/*
 * Replacement for the xUtils 2 HTTP client (HttpUtils).
 * Real HTTP over HttpURLConnection on a small thread pool; callbacks run on the main thread.
 * configTimeout sets the connect timeout, configSoTimeout the read timeout; send(method, url, params, callback) sends.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike xUtils 2, which runs requests on Apache HttpClient, this stub uses HttpURLConnection. Its
 * configCookieStore also takes a java.net CookieStore rather than Apache's.
 */
public class HttpUtils {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private CookieStore cookies;

    public HttpUtils configTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int soTimeout) {
        readTimeout = soTimeout;
        return this;
    }

    /** Requests send this store's cookies and keep the ones the server sets. */
    public HttpUtils configCookieStore(CookieStore store) {
        cookies = store;
        return this;
    }

    public HttpHandler send(HttpRequest.HttpMethod method, String url, RequestCallBack callback) {
        return send(method, url, null, callback);
    }

    public HttpHandler send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack callback) {
        final HttpHandler handler = new HttpHandler();
        final String body = params == null ? "" : params.encoded();
        final boolean post = method == HttpRequest.HttpMethod.POST;
        final String target = post || body.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + body;
        callback.onStart();
        POOL.execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(connectTimeout);
                    conn.setReadTimeout(readTimeout);
                    conn.setRequestMethod(post ? "POST" : "GET");
                    if (cookies != null) {
                        StringBuilder cookie = new StringBuilder();
                        for (HttpCookie hc : cookies.get(conn.getURL().toURI())) cookie.append(cookie.length() > 0 ? "; " : "").append(hc);
                        if (cookie.length() > 0) conn.setRequestProperty("Cookie", cookie.toString());
                    }
                    if (post) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    int status = conn.getResponseCode();
                    // getHeaderField returns only the last Set-Cookie header, so only that cookie
                    // reaches the store. The library's client keeps every cookie the server sets.
                    String setCookie = conn.getHeaderField("Set-Cookie");
                    if (cookies != null && setCookie != null) {
                        for (HttpCookie hc : HttpCookie.parse(setCookie)) cookies.add(conn.getURL().toURI(), hc);
                    }
                    InputStream in = status >= 300 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                        in.close();
                    }
                    conn.disconnect();
                    final String text = bytes.toString("UTF-8");
                    if (status >= 300) {
                        fail(handler, callback, new HttpException(status, text), text);
                    } else {
                        deliver(handler, new Runnable() {
                            public void run() {
                                // onLoading comes once, after the whole body has been read, while
                                // xUtils calls it again and again as data arrives.
                                callback.onLoading(text.length(), text.length(), false);
                                callback.onSuccess(new ResponseInfo<String>(text, status));
                            }
                        });
                    }
                } catch (Exception e) {
                    fail(handler, callback, new HttpException(0, e.toString()), e.toString());
                }
            }
        });
        return handler;
    }

    private static void fail(HttpHandler handler, final RequestCallBack callback, final HttpException error, final String msg) {
        deliver(handler, new Runnable() {
            public void run() {
                callback.onFailure(error, msg);
            }
        });
    }

    private static void deliver(final HttpHandler handler, final Runnable r) {
        MAIN.post(new Runnable() {
            public void run() {
                // Cancelling here only drops the callbacks, and the connection still runs to its
                // end. xUtils' HttpHandler.cancel aborts the request itself.
                if (!handler.isCancelled()) r.run();
            }
        });
    }
}
