package com.zensavo.chengxiaoer;

/**
 * Holds three int identifiers with the prefix 0x7f09, indexed 0x00 to 0x02 in declaration order.
 */
public final class R$bool {
        public static final int default_circle_indicator_centered=0x7f090000;
        public static final int default_circle_indicator_snap=0x7f090001;
        public static final int default_line_indicator_centered=0x7f090002;
    }
