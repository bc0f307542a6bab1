/* Universal Image Loader's SimpleImageLoadingListener under the compiled name: empty hooks. */
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public class c {
    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, com.c.a.b.a.b failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
