/* Universal Image Loader's RoundedBitmapDisplayer under the compiled name. */
package com.c.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class b extends RoundedBitmapDisplayer {
    public b(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
