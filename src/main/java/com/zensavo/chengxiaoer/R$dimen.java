/*
 * Maps dimension names to int identifiers for the rest of the program, with no methods or changing
 * state. The 88 values share the prefix 0x7f0b and fill indices 0x0000 through 0x0057 without gaps
 * or repeats. The indices follow the text order of the names, not the size a name suggests and not
 * the order of declaration.
 */
package com.zensavo.chengxiaoer;

public final class R$dimen {
        /**
         * The number in a dp_ name is not the value, because these ids sort as text: dp_0_5 is
         * 0x20, dp_1 0x21, dp_10 0x22, dp_100 0x23, dp_13 0x26, and dp_2 only 0x2d. Comparing two
         * of these ints says nothing about which size is larger.
         */
        public static final int dp_0_5 = 0x7f0b0020;
        public static final int dp_1=0x7f0b0021;
        /**
         * dp_dao2, dp_dao_35 and dp_dao_40 come after every numeric dp_ name, at 0x4a, 0x4b and
         * 0x4c.
         */
        public static final int dp_dao_35=0x7f0b004b;
        public static final int dp_2=0x7f0b002d;
        public static final int dp_3=0x7f0b0038;
        public static final int dp_5=0x7f0b003f;
        public static final int dp_6=0x7f0b0041;
        public static final int dp_7=0x7f0b0044;
        public static final int dp_dao_40=0x7f0b004c;
        public static final int dp_8=0x7f0b0047;
        public static final int dp_10=0x7f0b0022;
        public static final int dp_dao2=0x7f0b004a;
        public static final int dp_13=0x7f0b0026;
        public static final int dp_15=0x7f0b0028;
        public static final int dp_16=0x7f0b002a;
        public static final int dp_17=0x7f0b002b;
        public static final int dp_20=0x7f0b002e;
        public static final int dp_22=0x7f0b0030;
        public static final int dp_25=0x7f0b0032;
        public static final int dp_26=0x7f0b0034;
        public static final int dp_27=0x7f0b0035;
        public static final int dp_28=0x7f0b0036;
        public static final int dp_30=0x7f0b0039;
        public static final int dp_33=0x7f0b003b;
        public static final int dp_35=0x7f0b003c;
        public static final int dp_40=0x7f0b003d;
        public static final int dp_45=0x7f0b003e;
        public static final int dp_50=0x7f0b0040;
        /**
         * dp_130 is declared among the larger sizes, but its index is 0x27, between dp_13 at 0x26
         * and dp_15 at 0x28.
         */
        public static final int dp_130=0x7f0b0027;
        public static final int dp_80=0x7f0b0048;
        public static final int dp_60=0x7f0b0042;
        public static final int dp_90=0x7f0b0049;
        public static final int dp_100=0x7f0b0023;
        public static final int dp_110=0x7f0b0024;
        public static final int dp_120=0x7f0b0025;
        public static final int dp_190=0x7f0b002c;
        public static final int dp_150=0x7f0b0029;
        public static final int dp_220=0x7f0b0031;
        public static final int dp_250=0x7f0b0033;
        public static final int dp_200=0x7f0b002f;
        public static final int dp_280=0x7f0b0037;
        public static final int dp_300=0x7f0b003a;
        public static final int dp_70=0x7f0b0045;
        public static final int dp_65=0x7f0b0043;
        public static final int dp_75=0x7f0b0046;
        /**
         * The ten sp_ entries, sp_10 through sp_19, take the top indices 0x4e through 0x57 in
         * declaration order, right after largesp at 0x4d.
         */
        public static final int sp_10=0x7f0b004e;
        public static final int sp_11=0x7f0b004f;
        public static final int sp_12=0x7f0b0050;
        public static final int sp_13=0x7f0b0051;
        public static final int sp_14=0x7f0b0052;
        public static final int sp_15=0x7f0b0053;
        public static final int sp_16=0x7f0b0054;
        public static final int sp_17=0x7f0b0055;
        public static final int sp_18=0x7f0b0056;
        public static final int sp_19=0x7f0b0057;
        public static final int largesp=0x7f0b004d;
        /**
         * The two activity_ margins hold the lowest indices, 0x00 and 0x01.
         */
        public static final int activity_horizontal_margin=0x7f0b0000;
        public static final int activity_vertical_margin=0x7f0b0001;
        public static final int default_circle_indicator_radius=0x7f0b001b;
        public static final int default_circle_indicator_stroke_width=0x7f0b001c;
        public static final int default_line_indicator_gap_width=0x7f0b001d;
        public static final int default_line_indicator_line_width=0x7f0b001e;
        public static final int default_line_indicator_stroke_width=0x7f0b001f;
        /**
         * The zaltetro_ dimensions fill 0x02 through 0x13 but are declared out of order. For
         * example, corner_radius is 0x09, internal_padding 0x0a and right_padding 0x0b, while the
         * text sizes run from 0x0e to 0x13.
         */
        public static final int zaltetro_indicator_right_padding=0x7f0b000b;
        public static final int zaltetro_indicator_corner_radius=0x7f0b0009;
        public static final int zaltetro_indicator_internal_padding=0x7f0b000a;
        /**
         * This name is also used by a color in R$color, 0x7f0a0006, so the class qualifier is what
         * picks the dimension.
         */
        public static final int zaltetro_dialog_body_text=0x7f0b0002;
        public static final int zaltetro_dialog_button_text=0x7f0b0003;
        public static final int zaltetro_dialog_title_text=0x7f0b0005;
        public static final int zaltetro_dialog_side_padding=0x7f0b0004;
        public static final int zaltetro_dialog_vertical_padding=0x7f0b0006;
        public static final int zaltetro_header_footer_left_right_padding=0x7f0b0007;
        public static final int zaltetro_header_footer_top_bottom_padding=0x7f0b0008;
        public static final int zaltetro_popup_menu_yoff=0x7f0b000d;
        public static final int zaltetro_popup_menu_width=0x7f0b000c;
        public static final int zaltetro_text_large=0x7f0b000e;
        public static final int zaltetro_text_medium=0x7f0b000f;
        public static final int zaltetro_text_small=0x7f0b0012;
        public static final int zaltetro_text_small_tiny=0x7f0b0013;
        public static final int zaltetro_text_medium_large=0x7f0b0010;
        public static final int zaltetro_text_medium_small=0x7f0b0011;
        /**
         * The seven com_sina_weibo_sdk_loginview_ dimensions take 0x14 through 0x1a in declaration
         * order, just below the default_ indicator entries at 0x1b to 0x1f.
         */
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding=0x7f0b0014;
        public static final int com_sina_weibo_sdk_loginview_padding=0x7f0b0015;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom=0x7f0b0016;
        public static final int com_sina_weibo_sdk_loginview_padding_left=0x7f0b0017;
        public static final int com_sina_weibo_sdk_loginview_padding_right=0x7f0b0018;
        public static final int com_sina_weibo_sdk_loginview_padding_top=0x7f0b0019;
        public static final int com_sina_weibo_sdk_loginview_text_size=0x7f0b001a;
    }
