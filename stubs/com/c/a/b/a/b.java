/* Universal Image Loader's FailReason under the compiled name; wraps the jar's reason. */
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b {
    public final FailReason reason;

    public b(FailReason reason) {
        this.reason = reason;
    }
}
