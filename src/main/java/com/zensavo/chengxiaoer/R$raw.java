/*
 * Holds nine int identifiers, down_0 through down_8, under the prefix 0x7f05. The index in each
 * value equals the digit in its name, so down_4 is 0x7f050004.
 */
package com.zensavo.chengxiaoer;

public final class R$raw {
        public static final int down_0=0x7f050000;
        public static final int down_1=0x7f050001;
        public static final int down_2=0x7f050002;
        public static final int down_3=0x7f050003;
        public static final int down_4=0x7f050004;
        public static final int down_5=0x7f050005;
        public static final int down_6=0x7f050006;
        public static final int down_7=0x7f050007;
        public static final int down_8=0x7f050008;
    }
