/*
 * Holds one int identifier, orderTishi, under the prefix 0x7f08.
 */
package com.zensavo.chengxiaoer;

public final class R$array {
        public static final int orderTishi=0x7f080000;
    }
