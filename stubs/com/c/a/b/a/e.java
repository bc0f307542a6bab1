/* Universal Image Loader's ImageScaleType under the compiled name; mapped to the jar's by name. */
package com.c.a.b.a;

public enum e {
    NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED
}
