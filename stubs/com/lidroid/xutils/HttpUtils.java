/* xUtils 2's HttpUtils under its real name: the same client as com.b.a.a_2. */
package com.lidroid.xutils;

import com.b.a.a_2;
import com.b.a.c.c;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils extends a_2 {
    public c send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack callback) {
        return a(com.b.a.c.b.d.valueOf(method.name()), url, params, callback);
    }
}
