/*
 * Holds a single int identifier, 0x7f0d0000, under the prefix 0x7f0d.
 */
package com.zensavo.chengxiaoer;

public final class R$integer {
        public static final int default_circle_indicator_orientation=0x7f0d0000;
    }
