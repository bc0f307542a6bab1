/*
 * Holds nineteen int constants that other code uses by name as animation identifiers, with no
 * methods or state. Each value is 0x7f04 followed by an index that runs from 0x0000 to 0x0012 in
 * declaration order with no gaps.
 */
package com.zensavo.chengxiaoer;

public final class R$anim {
        public static final int anim_load_foot=0x7f040000;
        public static final int anim_load_head=0x7f040001;
        public static final int anim_release=0x7f040002;
        /**
         * Indices follow name order, except that the zaltetro_ run sits between anim_release and
         * delete_btn_hide.
         */
        public static final int zaltetro_loading=0x7f040003;
        public static final int zaltetro_pulltorefresh_slide_in_from_bottom=0x7f040004;
        public static final int zaltetro_pulltorefresh_slide_in_from_top=0x7f040005;
        public static final int zaltetro_pulltorefresh_slide_out_to_bottom=0x7f040006;
        public static final int zaltetro_pulltorefresh_slide_out_to_top=0x7f040007;
        public static final int delete_btn_hide=0x7f040008;
        public static final int delete_btn_show=0x7f040009;
        public static final int in_to=0x7f04000a;
        public static final int out_to_left=0x7f04000b;
        public static final int out_to_right=0x7f04000c;
        public static final int pop_dismiss=0x7f04000d;
        public static final int pop_show=0x7f04000e;
        public static final int pull_to_refresh_reverse_anim=0x7f04000f;
        public static final int pull_to_refresh_rotating=0x7f040010;
        public static final int push_bottom_in=0x7f040011;
        public static final int push_bottom_out=0x7f040012;
    }
