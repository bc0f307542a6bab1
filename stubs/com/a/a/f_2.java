/*
 * Glide 3 under the compiled name the app calls; hands on to the glide 3.7.0 jar. a(Activity) and
 * c(Context) are with(..), a(Context) the photo cache folder, b(Context) get(..); the request's a(..)
 * is load, the builder's a() centerCrop and a(ImageView) into.
 */
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

public class f_2 {
    public static Requests a(Activity activity) {
        return new Requests(Glide.with(activity));
    }

    public static Requests c(Context context) {
        return context instanceof Activity ? a((Activity) context) : new Requests(Glide.with(context));
    }

    public static File a(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    public static Glide b(Context context) {
        return Glide.get(context);
    }

    /** RequestManager: a(model) loads. */
    public static class Requests {
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        public Builder a(String url) {
            return new Builder(manager.load(url));
        }

        public Builder a(Object model) {
            return new Builder(manager.load(model));
        }
    }

    /** Request builder: a() crops to the centre, a(view) shows the image in the view. */
    public static class Builder {
        private final DrawableRequestBuilder<?> request;

        Builder(DrawableRequestBuilder<?> request) {
            this.request = request;
        }

        public Builder a() {
            return new Builder(request.centerCrop());
        }

        public void a(ImageView view) {
            request.into(view);
        }
    }
}
