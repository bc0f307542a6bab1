/*
 * Gives each style resource name a fixed int ID, under type 0x07 of the app's 0x7f package in
 * Android's resource ID layout, for code that applies a theme or style by number. The class holds
 * only public static final int fields, so a caller reads a field and passes the number on. The 78
 * fields cover 0x7f070000 to 0x7f07004d with no gap or repeat, but the order of declaration does
 * not follow number order.
 */
package com.zensavo.chengxiaoer;

public final class R$style {
    /**
     * AlertDialog is declared first but holds 0x01. The lowest value, 0x00, belongs to
     * AppBaseTheme, two lines further on.
     */
    public static final int AlertDialog = 0x7f070001;
    public static final int AnimBottom = 0x7f070002;
    public static final int AppBaseTheme = 0x7f070000;
    /**
     * ZalteTroTheme (0x03) is declared before AppTheme (0x04) and follows AnimBottom (0x02) in
     * number order. From here the values rise by one per line to the end of the class.
     */
    public static final int ZalteTroTheme = 0x7f070003;
    public static final int AppTheme = 0x7f070004;
    public static final int CxeAppTheme = 0x7f070005;
    public static final int CxeAppTheme2 = 0x7f070006;
    public static final int MyAppBaseTheme = 0x7f070007;
    public static final int MyCheck_Box = 0x7f070008;
    public static final int TextAppearance_TabPageIndicat = 0x7f070009;
    public static final int Theme_PageIndicatorDefaults = 0x7f07000a;
    public static final int WeiBoAppTheme = 0x7f07000b;
    public static final int Widget = 0x7f07000c;
    public static final int Widget_IconPageIndicator = 0x7f07000d;
    public static final int Widget_TabPageIndicator = 0x7f07000e;
    public static final int zaltetroInteractionDialogBody = 0x7f07000f;
    public static final int zaltetroInteractionDialogTitle = 0x7f070010;
    public static final int zaltetroInteractionDialogTitleNoBody = 0x7f070011;
    public static final int zaltetroInteractionNegativeButton = 0x7f070012;
    public static final int zaltetroInteractionPositiveButton = 0x7f070013;
    public static final int zaltetro_chat_content_date_style = 0x7f070014;
    public static final int zaltetro_pulltofresh_top_loading_small = 0x7f070015;
    /**
     * From change_activity (0x16) to wrap_fill (0x4d), the values rise in the ASCII order of the
     * names. This is why img_100 (0x1c) comes before img_10_17 (0x1d): the digit '0' sorts before
     * the underscore '_'.
     */
    public static final int change_activity = 0x7f070016;
    public static final int com_sina_weibo_sdk_loginview_default_style = 0x7f070017;
    public static final int com_sina_weibo_sdk_loginview_silver_style = 0x7f070018;
    public static final int fill_parent = 0x7f070019;
    public static final int fill_wra = 0x7f07001a;
    public static final int img_10 = 0x7f07001b;
    public static final int img_100 = 0x7f07001c;
    public static final int img_10_17 = 0x7f07001d;
    public static final int img_10_20 = 0x7f07001e;
    public static final int img_10_7 = 0x7f07001f;
    public static final int img_120_100 = 0x7f070020;
    public static final int img_15 = 0x7f070021;
    public static final int img_150 = 0x7f070022;
    public static final int img_15_10 = 0x7f070023;
    public static final int img_15_30 = 0x7f070024;
    public static final int img_20 = 0x7f070025;
    public static final int img_200_150 = 0x7f070026;
    public static final int img_20_35 = 0x7f070027;
    public static final int img_20_40 = 0x7f070028;
    public static final int img_22 = 0x7f070029;
    public static final int img_25 = 0x7f07002a;
    public static final int img_28_22 = 0x7f07002b;
    public static final int img_30 = 0x7f07002c;
    public static final int img_30_40 = 0x7f07002d;
    public static final int img_35 = 0x7f07002e;
    public static final int img_40 = 0x7f07002f;
    public static final int img_50 = 0x7f070030;
    public static final int img_60 = 0x7f070031;
    public static final int img_70 = 0x7f070032;
    public static final int img_80 = 0x7f070033;
    public static final int img_90_30 = 0x7f070034;
    public static final int lin_fill_hor = 0x7f070035;
    public static final int lin_fill_ver = 0x7f070036;
    public static final int lin_fill_wra_hor = 0x7f070037;
    public static final int lin_fill_wra_ver = 0x7f070038;
    public static final int lin_wra_hor = 0x7f070039;
    public static final int lin_wra_ver = 0x7f07003a;
    public static final int myDialogTheme = 0x7f07003b;
    public static final int pop_ani = 0x7f07003c;
    public static final int popwindow_delete_btn_anim_style = 0x7f07003d;
    public static final int split_blue = 0x7f07003e;
    public static final int split_gray = 0x7f07003f;
    public static final int split_light_gray = 0x7f070040;
    public static final int split_ver_blue = 0x7f070041;
    public static final int split_ver_gray = 0x7f070042;
    public static final int split_ver_light_gray = 0x7f070043;
    public static final int title_back_img = 0x7f070044;
    public static final int title_lin = 0x7f070045;
    public static final int title_lin_back = 0x7f070046;
    public static final int title_lin_menu = 0x7f070047;
    public static final int title_rel = 0x7f070048;
    public static final int title_txt = 0x7f070049;
    public static final int transparent = 0x7f07004a;
    public static final int txt_fill_wrap_center = 0x7f07004b;
    public static final int wrap_content = 0x7f07004c;
    /**
     * wrap_fill holds 0x4d, the highest value here. With the lowest at 0x00, that gives 0x4d + 1 =
     * 78 entries, the number of fields in the class.
     */
    public static final int wrap_fill = 0x7f07004d;
}
