/*
 * Universal Image Loader's ImageLoader under the compiled name the app calls; hands on to the
 * universal-image-loader 1.9.5 jar. a() is the singleton, a(uri, view, options) displays,
 * a(uri, options, listener) loads, b() clears the memory cache, c().a() is the disk cache folder.
 */
package com.c.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class g_2 extends ImageLoader {
    private static volatile g_2 instance;

    public static g_2 a() {
        if (instance == null) {
            synchronized (g_2.class) {
                if (instance == null) instance = new g_2();
            }
        }
        return instance;
    }

    public void a(String uri, ImageView view, d_2 options) {
        displayImage(uri, view, options.a);
    }

    public void a(String uri, d_2 options, final com.c.a.b.f.c listener) {
        loadImage(uri, options.a, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                listener.onLoadingStarted(imageUri, view);
            }

            public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                listener.onLoadingFailed(imageUri, view, new com.c.a.b.a.b(reason));
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                listener.onLoadingComplete(imageUri, view, image);
            }

            public void onLoadingCancelled(String imageUri, View view) {
                listener.onLoadingCancelled(imageUri, view);
            }
        });
    }

    public void b() {
        clearMemoryCache();
    }

    public Cache c() {
        return new Cache(getDiskCache().getDirectory());
    }

    /** The disk cache; a() is its folder. */
    public static class Cache {
        private final File dir;

        Cache(File dir) {
            this.dir = dir;
        }

        public File a() {
            return dir;
        }
    }
}
