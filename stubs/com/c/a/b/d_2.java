/* Universal Image Loader's DisplayImageOptions under the compiled name; wraps the jar's options. */
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
    public final DisplayImageOptions a;

    public d_2(DisplayImageOptions options) {
        this.a = options;
    }
}
