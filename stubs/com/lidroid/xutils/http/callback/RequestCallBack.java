/* xUtils 2's RequestCallBack under its real name, bridged from the compiled-name hooks. */
package com.lidroid.xutils.http.callback;

import com.b.a.b.b;
import com.b.a.c.a.d;
import com.b.a.c.h;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> extends d<T> {
    @Override
    public final void onSuccess(h<T> responseInfo) {
        onSuccess((ResponseInfo<T>) responseInfo);
    }

    @Override
    public final void onFailure(b error, String msg) {
        onFailure((HttpException) error, msg);
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
