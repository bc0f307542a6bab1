/*
 * Universal Image Loader's DisplayImageOptions.Builder under the compiled name: a(int) image while
 * loading, b(int) image for an empty uri or a failure, a/b(boolean) memory/disk cache, a() builds.
 */
package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class f_2 {
    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    public f_2 a(int loadingImage) {
        builder.showImageOnLoading(loadingImage);
        return this;
    }

    public f_2 b(int emptyImage) {
        builder.showImageForEmptyUri(emptyImage).showImageOnFail(emptyImage);
        return this;
    }

    public f_2 a(boolean inMemory) {
        builder.cacheInMemory(inMemory);
        return this;
    }

    public f_2 b(boolean onDisk) {
        builder.cacheOnDisk(onDisk);
        return this;
    }

    public f_2 a(com.c.a.b.c.b displayer) {
        builder.displayer(displayer);
        return this;
    }

    public f_2 a(com.c.a.b.a.e scaleType) {
        builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
        return this;
    }

    public f_2 a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    public d_2 a() {
        return new d_2(builder.build());
    }
}
