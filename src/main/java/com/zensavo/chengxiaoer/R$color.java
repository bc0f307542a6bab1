/*
 * Maps each color name to an int identifier, with no methods and nothing that changes at run time.
 * All 85 values share the prefix 0x7f0a, and their low parts fill 0x0000 through 0x0054 with no
 * gaps or repeats. Declaration order does not follow the numbers, so a line's position says
 * nothing about its value. Each field is a static final int set from a literal, so Java copies the
 * value into every class that reads it, and a changed value only reaches classes that are compiled
 * again.
 */
package com.zensavo.chengxiaoer;

public final class R$color {
        /**
         * From bg at 0x1d upward, the indices follow the alphabetical order of the names: bg is
         * 0x1d, bgColor 0x1e, black 0x1f, blue 0x20, blue_sort 0x21, and so on up to yellow at
         * 0x54.
         */
        public static final int bg=0x7f0a001d;
        public static final int black=0x7f0a001f;
        public static final int blue=0x7f0a0020;
        public static final int blue_white=0x7f0a0023;
        public static final int dark_blue=0x7f0a002c;
        public static final int goods_info=0x7f0a003a;
        public static final int gray=0x7f0a003b;
        public static final int gray_order=0x7f0a003c;
        public static final int gray_white=0x7f0a003d;
        public static final int green=0x7f0a003e;
        public static final int light_blue=0x7f0a003f;
        public static final int light_gray=0x7f0a0040;
        public static final int red=0x7f0a0042;
        public static final int text=0x7f0a0044;
        public static final int white=0x7f0a0052;
        /**
         * blue_split is 0x22, between blue_sort at 0x21 and blue_white at 0x23, even though it is
         * declared after white; many later lines likewise fill indices that lie among those
         * declared above.
         */
        public static final int blue_split=0x7f0a0022;
        public static final int click_blue=0x7f0a0026;
        public static final int very_light_blue=0x7f0a0049;
        public static final int click_dark_blue=0x7f0a0027;
        public static final int yellow=0x7f0a0054;
        public static final int dark_red=0x7f0a002e;
        public static final int downLoadBackFocus=0x7f0a0035;
        public static final int downLoadTextNomal=0x7f0a0038;
        public static final int downLoadBackNomal=0x7f0a0036;
        public static final int downLoadTextPressed=0x7f0a0039;
        public static final int downLoadBackPressed=0x7f0a0037;
        public static final int blue_sort=0x7f0a0021;
        /**
         * The four names that start with a capital letter take the lowest indices, 0x00 to 0x03,
         * ahead of the zaltetro_ run.
         */
        public static final int TextColorBlack=0x7f0a0000;
        public static final int TextColorGray=0x7f0a0001;
        public static final int TextColorWhite=0x7f0a0002;
        public static final int click_down=0x7f0a0028;
        public static final int click_bg=0x7f0a0025;
        public static final int secondbtntextColor=0x7f0a0043;
        public static final int transparent=0x7f0a0047;
        public static final int transparent_gray=0x7f0a0048;
        public static final int white_food_kind=0x7f0a0053;
        public static final int ToastBgColor=0x7f0a0003;
        /**
         * The two com_sina_weibo_sdk_ colors are 0x2a and 0x2b, between color8 at 0x29 and
         * dark_blue at 0x2c.
         */
        public static final int com_sina_weibo_sdk_blue=0x7f0a002a;
        public static final int com_sina_weibo_sdk_loginview_text_color=0x7f0a002b;
        public static final int bgColor=0x7f0a001e;
        public static final int btnColor=0x7f0a0024;
        public static final int color8=0x7f0a0029;
        public static final int textColorforCheckBox=0x7f0a0045;
        public static final int textColorforItemTitle=0x7f0a0046;
        public static final int dialog_tiltle_blue=0x7f0a0034;
        /**
         * The eight vpi__ colors hold 0x4a through 0x51 in declaration order, between
         * very_light_blue at 0x49 and white at 0x52.
         */
        public static final int vpi__background_holo_dark=0x7f0a004a;
        public static final int vpi__background_holo_light=0x7f0a004b;
        public static final int vpi__bright_foreground_disabled_holo_dark=0x7f0a004c;
        public static final int vpi__bright_foreground_disabled_holo_light=0x7f0a004d;
        public static final int vpi__bright_foreground_holo_dark=0x7f0a004e;
        public static final int vpi__bright_foreground_holo_light=0x7f0a004f;
        public static final int vpi__bright_foreground_inverse_holo_dark=0x7f0a0050;
        public static final int vpi__bright_foreground_inverse_holo_light=0x7f0a0051;
        public static final int dark_gray=0x7f0a002d;
        /**
         * The five default_ indicator colors take 0x2f through 0x33. Names that start with
         * default_circle_indicator_ also appear in R$bool, R$dimen and R$integer, each under its
         * own prefix.
         */
        public static final int default_circle_indicator_fill_color=0x7f0a002f;
        public static final int default_circle_indicator_page_color=0x7f0a0030;
        public static final int default_circle_indicator_stroke_color=0x7f0a0031;
        public static final int default_line_indicator_selected_color=0x7f0a0032;
        public static final int default_line_indicator_unselected_color=0x7f0a0033;
        /**
         * orange is the last line declared before the zaltetro_ block, yet its index 0x41 falls
         * between light_gray at 0x40 and red at 0x42.
         */
        public static final int orange=0x7f0a0041;
        /**
         * The zaltetro_ colors occupy one contiguous run, 0x04 through 0x1c. After that, bg starts
         * at 0x1d.
         */
        public static final int zaltetro_black=0x7f0a0004;
        public static final int zaltetro_dialog_background=0x7f0a0005;
        /**
         * zaltetro_dialog_body_text also exists in R$dimen as 0x7f0b0002, and only the class name
         * tells the two apart.
         */
        public static final int zaltetro_dialog_body_text=0x7f0a0006;
        public static final int zaltetro_dialog_button_negative=0x7f0a0007;
        public static final int zaltetro_dialog_button_negative_border_focused=0x7f0a0008;
        public static final int zaltetro_dialog_button_negative_disabled=0x7f0a0009;
        public static final int zaltetro_dialog_button_negative_disabled_text=0x7f0a000a;
        public static final int zaltetro_dialog_button_negative_focused=0x7f0a000b;
        public static final int zaltetro_dialog_button_negative_focused_text=0x7f0a000c;
        public static final int zaltetro_dialog_button_negative_pressed=0x7f0a000d;
        public static final int zaltetro_dialog_button_negative_pressed_text=0x7f0a000e;
        public static final int zaltetro_dialog_button_negative_text=0x7f0a000f;
        public static final int zaltetro_dialog_button_positive=0x7f0a0010;
        public static final int zaltetro_dialog_button_positive_border_focused=0x7f0a0011;
        public static final int zaltetro_dialog_button_positive_disabled=0x7f0a0012;
        public static final int zaltetro_dialog_button_positive_disabled_text=0x7f0a0013;
        public static final int zaltetro_dialog_button_positive_focused=0x7f0a0014;
        public static final int zaltetro_dialog_button_positive_focused_text=0x7f0a0015;
        public static final int zaltetro_dialog_button_positive_pressed=0x7f0a0016;
        public static final int zaltetro_dialog_button_positive_pressed_text=0x7f0a0017;
        public static final int zaltetro_dialog_button_positive_text=0x7f0a0018;
        public static final int zaltetro_dialog_form_text=0x7f0a0019;
        public static final int zaltetro_dialog_title_text=0x7f0a001a;
        public static final int zaltetro_face_bg=0x7f0a001b;
        public static final int zaltetro_sc_transparent_background=0x7f0a001c;
    }
