/*
 * Maps each drawable resource name to the integer identifier that Android resource calls such as
 * setImageResource or getDrawable take, so code can name an image by field rather than by file.
 * The class holds no state and has no methods, so nothing is called and no call order applies;
 * callers only read these constants. The identifiers rise by exactly one per field in the sorted
 * order of their names, from 0x7f020000 to 0x7f020243. That makes 580 entries with no gaps, which
 * is why a number computed from a neighbour only works inside a run of names that sort the same
 * way numerically.
 */
package com.zensavo.chengxiaoer;

/**
 * Only static final int fields with constant initialisers, so each one is a Java constant
 * variable: code that reads R$drawable.x gets the literal value copied in when it is compiled, not
 * a live read. A changed value here therefore reaches a caller only after that caller is compiled
 * again. The class has no fields of its own to set up, so creating an instance serves no purpose.
 */
public final class R$drawable {
  /**
   * Under Android's resource identifier layout, the top byte is the package, the next byte is the
   * resource type, and the low 16 bits are the entry index. Every field in this class shares the
   * upper half 0x7f02, so only the low half tells two drawables apart. Here the index starts at 0
   * and ends at 0x243 on the last field.
   */
  public static final int abc_ic_ab_back_holo_dark = 0x7f020000;
  public static final int abc_ic_ab_back_holo_light = 0x7f020001;
  /**
   * The abc_ entries come first only because of the name sort: "abc" is the smallest prefix
   * present. They are plain constants like the rest, and nothing in this class links a _dark entry
   * to its _light twin.
   */
  public static final int abc_ic_menu_moreoverflow_normal_holo_dark = 0x7f020002;
  public static final int abc_ic_menu_moreoverflow_normal_holo_light = 0x7f020003;
  public static final int about_us = 0x7f020004;
  public static final int account_info = 0x7f020005;
  public static final int activity = 0x7f020006;
  public static final int advice = 0x7f020007;
  /**
   * Names are sorted as strings, not as numbers, so anim_circle_128_10 and _11 sit between _1 and
   * _2. Traced: _0 is 0x7f020008, _1 is 0x7f020009, _10 is 0x7f02000a, _11 is 0x7f02000b, and _2
   * is 0x7f02000c. Frame n is therefore not 0x7f020008 + n once n reaches 2. Code that plays these
   * frames in numeric order has to list the fields by name.
   */
  public static final int anim_circle_128_0 = 0x7f020008;
  public static final int anim_circle_128_1 = 0x7f020009;
  public static final int anim_circle_128_10 = 0x7f02000a;
  public static final int anim_circle_128_11 = 0x7f02000b;
  public static final int anim_circle_128_2 = 0x7f02000c;
  public static final int anim_circle_128_3 = 0x7f02000d;
  public static final int anim_circle_128_4 = 0x7f02000e;
  public static final int anim_circle_128_5 = 0x7f02000f;
  public static final int anim_circle_128_6 = 0x7f020010;
  public static final int anim_circle_128_7 = 0x7f020011;
  public static final int anim_circle_128_8 = 0x7f020012;
  public static final int anim_circle_128_9 = 0x7f020013;
  /**
   * The api_item_ entries share a prefix and sit next to each other only through the sort. No code
   * here groups them or picks one from another, so any pairing of normal, pressed or selected
   * images is made by whatever code or resource refers to these identifiers.
   */
  public static final int api_item_background = 0x7f020014;
  public static final int api_item_disclosure_arrow = 0x7f020015;
  public static final int api_item_disclosure_arrow_normal = 0x7f020016;
  public static final int api_item_disclosure_arrow_pressed = 0x7f020017;
  public static final int api_item_normal = 0x7f020018;
  public static final int api_item_selected = 0x7f020019;
  /**
   * Entries that start with zaltetro__ (double underscore) are separate resources from the
   * zaltetro_attach_ entries further down, and each has its own identifier. Because '_' has a lower
   * character code than any lower-case letter, every double-underscore name sorts ahead of
   * zaltetro_a. Using the wrong one of two look-alike names still compiles, because both fields
   * exist.
   */
  public static final int zaltetro__attach_doc = 0x7f02001a;
  public static final int zaltetro__attach_folder = 0x7f02001b;
  public static final int zaltetro__attach_icon_normal = 0x7f02001c;
  public static final int zaltetro__attach_icon_pressed = 0x7f02001d;
  public static final int zaltetro__attach_pdf = 0x7f02001e;
  public static final int zaltetro__attach_ppt = 0x7f02001f;
  public static final int zaltetro__attach_rar = 0x7f020020;
  public static final int zaltetro__attach_txt = 0x7f020021;
  public static final int zaltetro__attach_xls = 0x7f020022;
  public static final int zaltetro__error = 0x7f020023;
  /**
   * The zaltetro_app_panel_ entries here and the zaltetro_panel_ entries later share name endings
   * but are distinct constants. Nothing in this class maps one set to the other.
   */
  public static final int zaltetro_app_panel_friendcard_icon = 0x7f020024;
  public static final int zaltetro_app_panel_pic_icon = 0x7f020025;
  public static final int zaltetro_app_panel_voice_icon = 0x7f020026;
  public static final int zaltetro_app_panel_wxtalk_icon = 0x7f020027;
  public static final int zaltetro_attach_doc = 0x7f020028;
  public static final int zaltetro_attach_folder = 0x7f020029;
  public static final int zaltetro_attach_icon_normal = 0x7f02002a;
  public static final int zaltetro_attach_icon_pressed = 0x7f02002b;
  public static final int zaltetro_attach_pdf = 0x7f02002c;
  public static final int zaltetro_attach_ppt = 0x7f02002d;
  public static final int zaltetro_attach_rar = 0x7f02002e;
  public static final int zaltetro_attach_txt = 0x7f02002f;
  public static final int zaltetro_attach_xls = 0x7f020030;
  public static final int zaltetro_bottombar_bg = 0x7f020031;
  public static final int zaltetro_bottombar_button_bg = 0x7f020032;
  public static final int zaltetro_bottombar_button_bg_pressed = 0x7f020033;
  public static final int zaltetro_bottombar_button_bg_reversal = 0x7f020034;
  public static final int zaltetro_bottombar_button_bg_reversal_pressed = 0x7f020035;
  public static final int zaltetro_btn_mass_send_again_nor = 0x7f020036;
  public static final int zaltetro_btn_mass_send_again_pressed = 0x7f020037;
  public static final int zaltetro_btn_style_green = 0x7f020038;
  public static final int zaltetro_card_photofail = 0x7f020039;
  /**
   * Names ending in _normal and _pressed are just adjacent constants here. Any state-based
   * switching between them happens outside this class, in a resource or in code that receives both
   * identifiers.
   */
  public static final int zaltetro_chat_from_bg_normal = 0x7f02003a;
  public static final int zaltetro_chat_from_bg_pressed = 0x7f02003b;
  public static final int zaltetro_chat_img_from_bg_mask = 0x7f02003c;
  public static final int zaltetro_chat_img_from_bg_mask_press = 0x7f02003d;
  public static final int zaltetro_chat_img_from_default_bg = 0x7f02003e;
  public static final int zaltetro_chat_img_to_bg_mask = 0x7f02003f;
  public static final int zaltetro_chat_img_to_bg_mask_press = 0x7f020040;
  public static final int zaltetro_chat_img_to_default_bg = 0x7f020041;
  public static final int zaltetro_chat_to_bg_normal = 0x7f020042;
  public static final int zaltetro_chat_to_bg_normal_alpha = 0x7f020043;
  public static final int zaltetro_chat_to_bg_pressed = 0x7f020044;
  public static final int zaltetro_chatfrom_bg_app_normal = 0x7f020045;
  public static final int zaltetro_chatfrom_bg_app_pressed = 0x7f020046;
  public static final int zaltetro_chatfrom_bg_pic_from = 0x7f020047;
  public static final int zaltetro_chatfrom_bg_pic_to = 0x7f020048;
  /**
   * The unnumbered _playing entry sorts directly before _f1, _f2 and _f3. Its suffix is a single
   * digit, so string order and numeric order agree: _f1 is 0x7f02004a, _f2 is 0x7f02004b and _f3
   * is 0x7f02004c, one step apart.
   */
  public static final int zaltetro_chatfrom_voice_playing = 0x7f020049;
  public static final int zaltetro_chatfrom_voice_playing_f1 = 0x7f02004a;
  public static final int zaltetro_chatfrom_voice_playing_f2 = 0x7f02004b;
  public static final int zaltetro_chatfrom_voice_playing_f3 = 0x7f02004c;
  public static final int zaltetro_chatting_bg_default = 0x7f02004d;
  public static final int zaltetro_chatting_biaoqing_btn_enable = 0x7f02004e;
  public static final int zaltetro_chatting_biaoqing_btn_normal = 0x7f02004f;
  public static final int zaltetro_chatting_setmode_keyboard_btn_normal = 0x7f020050;
  public static final int zaltetro_chatting_setmode_keyboard_btn_pressed = 0x7f020051;
  public static final int zaltetro_chatting_setmode_voice_btn_normal = 0x7f020052;
  public static final int zaltetro_chatting_setmode_voice_btn_pressed = 0x7f020053;
  public static final int zaltetro_chatto_bg_app_normal = 0x7f020054;
  public static final int zaltetro_chatto_bg_app_pressed = 0x7f020055;
  /**
   * Same layout as the zaltetro_chatfrom_voice_playing run: the unnumbered entry at 0x7f020056,
   * then _f1 to _f3 at 0x7f020057 to 0x7f020059. Each suffix is a single digit, so frame k is at
   * 0x7f020056 + k.
   */
  public static final int zaltetro_chatto_voice_playing = 0x7f020056;
  public static final int zaltetro_chatto_voice_playing_f1 = 0x7f020057;
  public static final int zaltetro_chatto_voice_playing_f2 = 0x7f020058;
  public static final int zaltetro_chatto_voice_playing_f3 = 0x7f020059;
  public static final int zaltetro_del_btn_nor = 0x7f02005a;
  public static final int zaltetro_del_btn_press = 0x7f02005b;
  public static final int zaltetro_dialog_background = 0x7f02005c;
  public static final int zaltetro_dialog_negative_button = 0x7f02005d;
  public static final int zaltetro_dialog_negative_button_text = 0x7f02005e;
  public static final int zaltetro_dialog_positive_button = 0x7f02005f;
  public static final int zaltetro_dialog_positive_button_text = 0x7f020060;
  public static final int zaltetro_disclosure_arrow_normal = 0x7f020061;
  public static final int zaltetro_disclosure_arrow_pressed = 0x7f020062;
  public static final int zaltetro_error = 0x7f020063;
  /**
   * The zaltetro_f run is zero-padded to three digits, so string order matches numeric order across
   * the whole block. For 1 to 105, zaltetro_f<n> equals 0x7f020064 + (n - 1). Worked: f001 is
   * 0x7f020064, f010 is 0x7f020064 + 9 = 0x7f02006d, and f105 is 0x7f020064 + 104 = 0x7f0200cc. A
   * new name that sorts inside this run would break that formula.
   */
  public static final int zaltetro_f001 = 0x7f020064;
  public static final int zaltetro_f002 = 0x7f020065;
  public static final int zaltetro_f003 = 0x7f020066;
  public static final int zaltetro_f004 = 0x7f020067;
  public static final int zaltetro_f005 = 0x7f020068;
  public static final int zaltetro_f006 = 0x7f020069;
  public static final int zaltetro_f007 = 0x7f02006a;
  public static final int zaltetro_f008 = 0x7f02006b;
  public static final int zaltetro_f009 = 0x7f02006c;
  public static final int zaltetro_f010 = 0x7f02006d;
  public static final int zaltetro_f011 = 0x7f02006e;
  public static final int zaltetro_f012 = 0x7f02006f;
  public static final int zaltetro_f013 = 0x7f020070;
  public static final int zaltetro_f014 = 0x7f020071;
  public static final int zaltetro_f015 = 0x7f020072;
  public static final int zaltetro_f016 = 0x7f020073;
  public static final int zaltetro_f017 = 0x7f020074;
  public static final int zaltetro_f018 = 0x7f020075;
  public static final int zaltetro_f019 = 0x7f020076;
  public static final int zaltetro_f020 = 0x7f020077;
  public static final int zaltetro_f021 = 0x7f020078;
  public static final int zaltetro_f022 = 0x7f020079;
  public static final int zaltetro_f023 = 0x7f02007a;
  public static final int zaltetro_f024 = 0x7f02007b;
  public static final int zaltetro_f025 = 0x7f02007c;
  public static final int zaltetro_f026 = 0x7f02007d;
  public static final int zaltetro_f027 = 0x7f02007e;
  public static final int zaltetro_f028 = 0x7f02007f;
  public static final int zaltetro_f029 = 0x7f020080;
  public static final int zaltetro_f030 = 0x7f020081;
  public static final int zaltetro_f031 = 0x7f020082;
  public static final int zaltetro_f032 = 0x7f020083;
  public static final int zaltetro_f033 = 0x7f020084;
  public static final int zaltetro_f034 = 0x7f020085;
  public static final int zaltetro_f035 = 0x7f020086;
  public static final int zaltetro_f036 = 0x7f020087;
  public static final int zaltetro_f037 = 0x7f020088;
  public static final int zaltetro_f038 = 0x7f020089;
  public static final int zaltetro_f039 = 0x7f02008a;
  public static final int zaltetro_f040 = 0x7f02008b;
  public static final int zaltetro_f041 = 0x7f02008c;
  public static final int zaltetro_f042 = 0x7f02008d;
  public static final int zaltetro_f043 = 0x7f02008e;
  public static final int zaltetro_f044 = 0x7f02008f;
  public static final int zaltetro_f045 = 0x7f020090;
  public static final int zaltetro_f046 = 0x7f020091;
  public static final int zaltetro_f047 = 0x7f020092;
  public static final int zaltetro_f048 = 0x7f020093;
  public static final int zaltetro_f049 = 0x7f020094;
  public static final int zaltetro_f050 = 0x7f020095;
  public static final int zaltetro_f051 = 0x7f020096;
  public static final int zaltetro_f052 = 0x7f020097;
  public static final int zaltetro_f053 = 0x7f020098;
  public static final int zaltetro_f054 = 0x7f020099;
  public static final int zaltetro_f055 = 0x7f02009a;
  public static final int zaltetro_f056 = 0x7f02009b;
  public static final int zaltetro_f057 = 0x7f02009c;
  public static final int zaltetro_f058 = 0x7f02009d;
  public static final int zaltetro_f059 = 0x7f02009e;
  public static final int zaltetro_f060 = 0x7f02009f;
  public static final int zaltetro_f061 = 0x7f0200a0;
  public static final int zaltetro_f062 = 0x7f0200a1;
  public static final int zaltetro_f063 = 0x7f0200a2;
  public static final int zaltetro_f064 = 0x7f0200a3;
  public static final int zaltetro_f065 = 0x7f0200a4;
  public static final int zaltetro_f066 = 0x7f0200a5;
  public static final int zaltetro_f067 = 0x7f0200a6;
  public static final int zaltetro_f068 = 0x7f0200a7;
  public static final int zaltetro_f069 = 0x7f0200a8;
  public static final int zaltetro_f070 = 0x7f0200a9;
  public static final int zaltetro_f071 = 0x7f0200aa;
  public static final int zaltetro_f072 = 0x7f0200ab;
  public static final int zaltetro_f073 = 0x7f0200ac;
  public static final int zaltetro_f074 = 0x7f0200ad;
  public static final int zaltetro_f075 = 0x7f0200ae;
  public static final int zaltetro_f076 = 0x7f0200af;
  public static final int zaltetro_f077 = 0x7f0200b0;
  public static final int zaltetro_f078 = 0x7f0200b1;
  public static final int zaltetro_f079 = 0x7f0200b2;
  public static final int zaltetro_f080 = 0x7f0200b3;
  public static final int zaltetro_f081 = 0x7f0200b4;
  public static final int zaltetro_f082 = 0x7f0200b5;
  public static final int zaltetro_f083 = 0x7f0200b6;
  public static final int zaltetro_f084 = 0x7f0200b7;
  public static final int zaltetro_f085 = 0x7f0200b8;
  public static final int zaltetro_f086 = 0x7f0200b9;
  public static final int zaltetro_f087 = 0x7f0200ba;
  public static final int zaltetro_f088 = 0x7f0200bb;
  public static final int zaltetro_f089 = 0x7f0200bc;
  public static final int zaltetro_f090 = 0x7f0200bd;
  public static final int zaltetro_f091 = 0x7f0200be;
  public static final int zaltetro_f092 = 0x7f0200bf;
  public static final int zaltetro_f093 = 0x7f0200c0;
  public static final int zaltetro_f094 = 0x7f0200c1;
  public static final int zaltetro_f095 = 0x7f0200c2;
  public static final int zaltetro_f096 = 0x7f0200c3;
  public static final int zaltetro_f097 = 0x7f0200c4;
  public static final int zaltetro_f098 = 0x7f0200c5;
  public static final int zaltetro_f099 = 0x7f0200c6;
  /**
   * Check of the padded formula at three digits: 100 - 1 = 99 = 0x63, and 0x7f020064 + 0x63 =
   * 0x7f0200c7. That matches the value given for f100 here.
   */
  public static final int zaltetro_f100 = 0x7f0200c7;
  public static final int zaltetro_f101 = 0x7f0200c8;
  public static final int zaltetro_f102 = 0x7f0200c9;
  public static final int zaltetro_f103 = 0x7f0200ca;
  public static final int zaltetro_f104 = 0x7f0200cb;
  public static final int zaltetro_f105 = 0x7f0200cc;
  /**
   * Once the f-numbers end, names return to plain alphabetical order under the zaltetro_ prefix.
   * Identifiers keep climbing by one, starting at 0x7f0200cd.
   */
  public static final int zaltetro_faq_bg_nor = 0x7f0200cd;
  public static final int zaltetro_faq_disclosurearrow = 0x7f0200ce;
  public static final int zaltetro_faq_itembg = 0x7f0200cf;
  public static final int zaltetro_faq_pressed = 0x7f0200d0;
  public static final int zaltetro_faq_search = 0x7f0200d1;
  public static final int zaltetro_faq_search_holo_light = 0x7f0200d2;
  public static final int zaltetro_favoritespic_pic = 0x7f0200d3;
  public static final int zaltetro_goods_background = 0x7f0200d4;
  public static final int zaltetro_goods_default_imageview = 0x7f0200d5;
  public static final int zaltetro_ic_sex_female = 0x7f0200d6;
  public static final int zaltetro_ic_sex_male = 0x7f0200d7;
  public static final int zaltetro_input_bar_bg_active = 0x7f0200d8;
  public static final int zaltetro_input_bar_bg_normal = 0x7f0200d9;
  public static final int zaltetro_input_special_bar_bg_active = 0x7f0200da;
  public static final int zaltetro_input_special_bar_bg_normal = 0x7f0200db;
  public static final int zaltetro_inputbar_edittext = 0x7f0200dc;
  public static final int zaltetro_inputbar_emotionbtn = 0x7f0200dd;
  public static final int zaltetro_inputbar_plus = 0x7f0200de;
  public static final int zaltetro_inputbar_recordvoicebtn = 0x7f0200df;
  public static final int zaltetro_inputbar_sendbtn = 0x7f0200e0;
  public static final int zaltetro_inputbar_showmenubtn = 0x7f0200e1;
  public static final int zaltetro_inputbar_voicebtn = 0x7f0200e2;
  /**
   * Eight loading frames, _0 to _7, with single-digit suffixes, so _n is 0x7f0200e3 + n. Worked:
   * _7 is 0x7f0200e3 + 7 = 0x7f0200ea.
   */
  public static final int zaltetro_loading_0 = 0x7f0200e3;
  public static final int zaltetro_loading_1 = 0x7f0200e4;
  public static final int zaltetro_loading_2 = 0x7f0200e5;
  public static final int zaltetro_loading_3 = 0x7f0200e6;
  public static final int zaltetro_loading_4 = 0x7f0200e7;
  public static final int zaltetro_loading_5 = 0x7f0200e8;
  public static final int zaltetro_loading_6 = 0x7f0200e9;
  public static final int zaltetro_loading_7 = 0x7f0200ea;
  public static final int zaltetro_login_editbox = 0x7f0200eb;
  public static final int zaltetro_mall_index_msg = 0x7f0200ec;
  /**
   * The _bad, _bad_selected and _bad_unselected entries are three separate identifiers in name
   * order, followed by the matching _good trio. Picking the selected or unselected one is up to
   * the calling code; this class only supplies the numbers.
   */
  public static final int zaltetro_mall_order_detail_bad = 0x7f0200ed;
  public static final int zaltetro_mall_order_detail_bad_selected = 0x7f0200ee;
  public static final int zaltetro_mall_order_detail_bad_unselected = 0x7f0200ef;
  public static final int zaltetro_mall_order_detail_good = 0x7f0200f0;
  public static final int zaltetro_mall_order_detail_good_selected = 0x7f0200f1;
  public static final int zaltetro_mall_order_detail_good_unselected = 0x7f0200f2;
  public static final int zaltetro_mall_order_nomessage_icon = 0x7f0200f3;
  public static final int zaltetro_menu_more = 0x7f0200f4;
  /**
   * These carry the same endings as the abc_ overflow entries at the top of the class but are
   * different fields with different identifiers, 0x7f0200f5 and 0x7f0200f6 instead of 0x7f020002
   * and 0x7f020003.
   */
  public static final int zaltetro_menu_moreoverflow_normal_holo_dark = 0x7f0200f5;
  public static final int zaltetro_menu_moreoverflow_normal_holo_light = 0x7f0200f6;
  public static final int zaltetro_menubar_hidemenubtn = 0x7f0200f7;
  public static final int zaltetro_menubar_menubtn = 0x7f0200f8;
  public static final int zaltetro_messageitem_fromcontent = 0x7f0200f9;
  public static final int zaltetro_messageitem_ratebtn = 0x7f0200fa;
  public static final int zaltetro_messageitem_ratelayout = 0x7f0200fb;
  public static final int zaltetro_messageitem_tocontent = 0x7f0200fc;
  public static final int zaltetro_mm_submenu = 0x7f0200fd;
  public static final int zaltetro_mmfooter_listtotexticon_normal = 0x7f0200fe;
  public static final int zaltetro_mmfooter_listtotexticon_pressed = 0x7f0200ff;
  public static final int zaltetro_mmfooter_texttolisticon_normal = 0x7f020100;
  public static final int zaltetro_mmfooter_texttolisticon_pressed = 0x7f020101;
  /**
   * The msg_state_ entries are independent constants. Nothing here ties a message state to an
   * image, so the code that shows delivery state decides which identifier to use.
   */
  public static final int zaltetro_msg_state_fail_resend = 0x7f020102;
  public static final int zaltetro_msg_state_fail_resend_pressed = 0x7f020103;
  public static final int zaltetro_msg_state_failed = 0x7f020104;
  public static final int zaltetro_msg_state_sending = 0x7f020105;
  public static final int zaltetro_net_warn_icon = 0x7f020106;
  public static final int zaltetro_new_tips_bg = 0x7f020107;
  public static final int zaltetro_notification_icon = 0x7f020108;
  public static final int zaltetro_ofm_photo_icon = 0x7f020109;
  public static final int zaltetro_page_active = 0x7f02010a;
  public static final int zaltetro_page_normal = 0x7f02010b;
  /**
   * Distinct from the zaltetro_app_panel_ entries near the start of the zaltetro block, even though
   * some endings repeat. This run also adds names such as _pic_icon_shade_normal,
   * _pic_icon_shade_pressed and _setting_icon that have no app_panel twin.
   */
  public static final int zaltetro_panel_friendcard_icon = 0x7f02010c;
  public static final int zaltetro_panel_pic_icon = 0x7f02010d;
  public static final int zaltetro_panel_pic_icon_shade_normal = 0x7f02010e;
  public static final int zaltetro_panel_pic_icon_shade_pressed = 0x7f02010f;
  public static final int zaltetro_panel_setting_icon = 0x7f020110;
  public static final int zaltetro_panel_voice_icon = 0x7f020111;
  public static final int zaltetro_panel_wxtalk_icon = 0x7f020112;
  public static final int zaltetro_pic_thumb_bg = 0x7f020113;
  public static final int zaltetro_pluspanel_btn = 0x7f020114;
  public static final int zaltetro_popup_menu_item_bg = 0x7f020115;
  /**
   * The preference entries fall into first, plain and last groups only through sorting. "first"
   * and "last" sort before the unsuffixed "item", "normal" and "pressed" entries, which is why the
   * plain ones come after zaltetro_preference_last_pressed.
   */
  public static final int zaltetro_preference_first_item = 0x7f020116;
  public static final int zaltetro_preference_first_normal = 0x7f020117;
  public static final int zaltetro_preference_first_pressed = 0x7f020118;
  public static final int zaltetro_preference_item = 0x7f020119;
  public static final int zaltetro_preference_last_item = 0x7f02011a;
  public static final int zaltetro_preference_last_normal = 0x7f02011b;
  public static final int zaltetro_preference_last_pressed = 0x7f02011c;
  public static final int zaltetro_preference_normal = 0x7f02011d;
  public static final int zaltetro_preference_pressed = 0x7f02011e;
  public static final int zaltetro_pulltorefresh_arrow = 0x7f02011f;
  public static final int zaltetro_pulltorefresh_indicator_bg_bottom = 0x7f020120;
  public static final int zaltetro_pulltorefresh_indicator_bg_top = 0x7f020121;
  public static final int zaltetro_pulltorefresh_rotate = 0x7f020122;
  public static final int zaltetro_rcd_cancel_bg = 0x7f020123;
  public static final int zaltetro_rcd_cancel_icon = 0x7f020124;
  public static final int zaltetro_record_notification = 0x7f020125;
  public static final int zaltetro_record_notification_full = 0x7f020126;
  public static final int zaltetro_smiley_item_bg_press = 0x7f020127;
  public static final int zaltetro_smiley_item_bg_press_s = 0x7f020128;
  /**
   * Spinner sizes sort as strings, not numbers: 16, 48, 76, then web. Here all three sizes have
   * two digits, so string and numeric order happen to agree, and _inner sorts before _outer within
   * each size.
   */
  public static final int zaltetro_spinner_16_inner_holo = 0x7f020129;
  public static final int zaltetro_spinner_16_outer_holo = 0x7f02012a;
  public static final int zaltetro_spinner_48_inner_holo = 0x7f02012b;
  public static final int zaltetro_spinner_48_outer_holo = 0x7f02012c;
  public static final int zaltetro_spinner_76_inner_holo = 0x7f02012d;
  public static final int zaltetro_spinner_76_outer_holo = 0x7f02012e;
  public static final int zaltetro_spinner_web_inner_holo = 0x7f02012f;
  public static final int zaltetro_spinner_web_outer_holo = 0x7f020130;
  public static final int zaltetro_star_selected = 0x7f020131;
  public static final int zaltetro_star_unselected = 0x7f020132;
  public static final int zaltetro_title_bar = 0x7f020133;
  public static final int zaltetro_title_btn_back = 0x7f020134;
  public static final int zaltetro_titlebar_backbtn = 0x7f020135;
  public static final int zaltetro_titlebar_backbtn_focused = 0x7f020136;
  public static final int zaltetro_titlebar_backbtn_normal = 0x7f020137;
  public static final int zaltetro_titlebar_backbtn_pressed = 0x7f020138;
  public static final int zaltetro_titlebar_rightbtn = 0x7f020139;
  public static final int zaltetro_titlebar_rightbtn_focused = 0x7f02013a;
  public static final int zaltetro_titlebar_rightbtn_normal = 0x7f02013b;
  public static final int zaltetro_titlebar_rightbtn_pressed = 0x7f02013c;
  public static final int zaltetro_titlebar_rightbtn_src = 0x7f02013d;
  public static final int zaltetro_to_read_tips_onbackbtn = 0x7f02013e;
  public static final int zaltetro_type_select_btn_nor = 0x7f02013f;
  public static final int zaltetro_type_select_btn_pressed = 0x7f020140;
  public static final int zaltetro_unread_count_bg = 0x7f020141;
  public static final int zaltetro_unread_dot = 0x7f020142;
  /**
   * Six frames, anim0 to anim5, written without an underscore before the digit and each a single
   * digit, so animN is 0x7f020143 + N. Worked: anim5 is 0x7f020148.
   */
  public static final int zaltetro_update_package_download_anim0 = 0x7f020143;
  public static final int zaltetro_update_package_download_anim1 = 0x7f020144;
  public static final int zaltetro_update_package_download_anim2 = 0x7f020145;
  public static final int zaltetro_update_package_download_anim3 = 0x7f020146;
  public static final int zaltetro_update_package_download_anim4 = 0x7f020147;
  public static final int zaltetro_update_package_download_anim5 = 0x7f020148;
  public static final int zaltetro_upload_picture_camera = 0x7f020149;
  public static final int zaltetro_voice_rcd_btn_disable = 0x7f02014a;
  public static final int zaltetro_voice_rcd_btn_nor = 0x7f02014b;
  public static final int zaltetro_voice_rcd_btn_pressed = 0x7f02014c;
  public static final int zaltetro_voice_rcd_hint = 0x7f02014d;
  /**
   * Seven amplitude frames, amp1 to amp7, with single-digit suffixes, so ampN is 0x7f02014e + (N -
   * 1). Worked: amp7 is 0x7f02014e + 6 = 0x7f020154. The unsuffixed _hint entry comes just before
   * them, and _hint_bg just after, because "amp" sorts before "bg".
   */
  public static final int zaltetro_voice_rcd_hint_amp1 = 0x7f02014e;
  public static final int zaltetro_voice_rcd_hint_amp2 = 0x7f02014f;
  public static final int zaltetro_voice_rcd_hint_amp3 = 0x7f020150;
  public static final int zaltetro_voice_rcd_hint_amp4 = 0x7f020151;
  public static final int zaltetro_voice_rcd_hint_amp5 = 0x7f020152;
  public static final int zaltetro_voice_rcd_hint_amp6 = 0x7f020153;
  public static final int zaltetro_voice_rcd_hint_amp7 = 0x7f020154;
  public static final int zaltetro_voice_rcd_hint_bg = 0x7f020155;
  public static final int zaltetro_voice_to_short = 0x7f020156;
  public static final int zaltetro_webnavigation_gobackbtn = 0x7f020157;
  public static final int zaltetro_webnavigation_gobackbtn_normal = 0x7f020158;
  public static final int zaltetro_webnavigation_gobackbtn_pressed = 0x7f020159;
  public static final int zaltetro_webnavigation_goforwordbtn = 0x7f02015a;
  public static final int zaltetro_webnavigation_refresh_normal = 0x7f02015b;
  public static final int zaltetro_webnavigation_refresh_pressed = 0x7f02015c;
  public static final int zaltetro_webnavigation_refreshbtn = 0x7f02015d;
  /**
   * The zaltetro_ block ends at 0x7f02015d and plain names resume. Taken together, the zaltetro_ and
   * zaltetro__ entries fill every index from 0x1a to 0x15d in one unbroken run.
   */
  public static final int arrow_left = 0x7f02015e;
  public static final int arrow_right = 0x7f02015f;
  public static final int arrow_right1 = 0x7f020160;
  public static final int bad = 0x7f020161;
  public static final int bad_facus = 0x7f020162;
  public static final int bind_phone = 0x7f020163;
  public static final int bind_qq = 0x7f020164;
  public static final int bind_weibo = 0x7f020165;
  public static final int bind_weixin = 0x7f020166;
  public static final int btn_style_one_disabled = 0x7f020167;
  public static final int btn_style_one_focused = 0x7f020168;
  public static final int btn_style_one_normal = 0x7f020169;
  public static final int btn_style_one_pressed = 0x7f02016a;
  public static final int cai_pinglun = 0x7f02016b;
  public static final int cancle_collect = 0x7f02016c;
  public static final int check = 0x7f02016d;
  public static final int cod_pay = 0x7f02016e;
  public static final int collect = 0x7f02016f;
  /**
   * The com_sina_weibo_sdk_ entries sort under "c", while their ic_com_sina_weibo_sdk_
   * counterparts sort under "i" further down. Related names can therefore sit far apart, and
   * nothing here links them.
   */
  public static final int com_sina_weibo_sdk_button_blue = 0x7f020170;
  public static final int com_sina_weibo_sdk_button_grey = 0x7f020171;
  public static final int com_sina_weibo_sdk_login_button_with_account_text = 0x7f020172;
  public static final int com_sina_weibo_sdk_login_button_with_frame_logo = 0x7f020173;
  public static final int com_sina_weibo_sdk_login_button_with_original_logo = 0x7f020174;
  public static final int cursuo = 0x7f020175;
  public static final int default_img = 0x7f020176;
  public static final int del_order = 0x7f020177;
  public static final int delete = 0x7f020178;
  public static final int dialog_bg_click = 0x7f020179;
  public static final int dialog_bg_normal = 0x7f02017a;
  public static final int dialog_button_colorlist = 0x7f02017b;
  public static final int dialog_button_submit = 0x7f02017c;
  public static final int dialog_cut_line = 0x7f02017d;
  public static final int dialog_split_h = 0x7f02017e;
  public static final int dialog_split_v = 0x7f02017f;
  public static final int distribute = 0x7f020180;
  public static final int dot1 = 0x7f020181;
  public static final int dot2 = 0x7f020182;
  public static final int drawer_shadow = 0x7f020183;
  /**
   * Two-digit, zero-padded frames: dropdown_anim_NN equals 0x7f020184 + NN for 00 to 10. Worked:
   * _10 is 0x7f020184 + 10 = 0x7f02018e, and it really is the last of the run because padding
   * keeps string and numeric order the same.
   */
  public static final int dropdown_anim_00 = 0x7f020184;
  public static final int dropdown_anim_01 = 0x7f020185;
  public static final int dropdown_anim_02 = 0x7f020186;
  public static final int dropdown_anim_03 = 0x7f020187;
  public static final int dropdown_anim_04 = 0x7f020188;
  public static final int dropdown_anim_05 = 0x7f020189;
  public static final int dropdown_anim_06 = 0x7f02018a;
  public static final int dropdown_anim_07 = 0x7f02018b;
  public static final int dropdown_anim_08 = 0x7f02018c;
  public static final int dropdown_anim_09 = 0x7f02018d;
  public static final int dropdown_anim_10 = 0x7f02018e;
  public static final int edittext_clear = 0x7f02018f;
  public static final int edittext_clear2 = 0x7f020190;
  public static final int error = 0x7f020191;
  public static final int food_shop_car = 0x7f020192;
  public static final int gold = 0x7f020193;
  public static final int good_facous = 0x7f020194;
  public static final int goods = 0x7f020195;
  public static final int gps = 0x7f020196;
  public static final int gray_arrow_go = 0x7f020197;
  /**
   * These ic_ entries use the full com_sina_weibo_sdk_ text as part of their names, so they sort
   * together under "ic_com" ahead of ic_launcher and the ic_preference_ entries.
   */
  public static final int ic_com_sina_weibo_sdk_button_blue_focused = 0x7f020198;
  public static final int ic_com_sina_weibo_sdk_button_blue_normal = 0x7f020199;
  public static final int ic_com_sina_weibo_sdk_button_blue_pressed = 0x7f02019a;
  public static final int ic_com_sina_weibo_sdk_button_grey_focused = 0x7f02019b;
  public static final int ic_com_sina_weibo_sdk_button_grey_normal = 0x7f02019c;
  public static final int ic_com_sina_weibo_sdk_button_grey_pressed = 0x7f02019d;
  public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused = 0x7f02019e;
  public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal = 0x7f02019f;
  public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed = 0x7f0201a0;
  public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused = 0x7f0201a1;
  public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal = 0x7f0201a2;
  public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed = 0x7f0201a3;
  public static final int ic_com_sina_weibo_sdk_login_with_text = 0x7f0201a4;
  public static final int ic_com_sina_weibo_sdk_logo = 0x7f0201a5;
  public static final int ic_launcher = 0x7f0201a6;
  public static final int ic_preference_first_normal = 0x7f0201a7;
  public static final int ic_preference_first_pressed = 0x7f0201a8;
  public static final int ic_preference_last_normal = 0x7f0201a9;
  public static final int ic_preference_last_pressed = 0x7f0201aa;
  public static final int ic_preference_normal = 0x7f0201ab;
  public static final int ic_preference_pressed = 0x7f0201ac;
  public static final int icon_delete = 0x7f0201ad;
  public static final int inter = 0x7f0201ae;
  public static final int jifen = 0x7f0201af;
  public static final int kefu = 0x7f0201b0;
  public static final int kefu_goods_info = 0x7f0201b1;
  /**
   * load_ numbers are not zero-padded, so they sort as strings: load_1 at 0x7f0201b2, load_10 to
   * load_19 at 0x7f0201b3 to 0x7f0201bc, load_2 at 0x7f0201bd, load_20 to load_29 at 0x7f0201be to
   * 0x7f0201c7, load_3 at 0x7f0201c8, and so on to load_9 at 0x7f0201d2. Frame n is not a fixed
   * offset from load_1, so a frame loop must use the named fields in the order it wants.
   */
  public static final int load_1 = 0x7f0201b2;
  public static final int load_10 = 0x7f0201b3;
  public static final int load_11 = 0x7f0201b4;
  public static final int load_12 = 0x7f0201b5;
  public static final int load_13 = 0x7f0201b6;
  public static final int load_14 = 0x7f0201b7;
  public static final int load_15 = 0x7f0201b8;
  public static final int load_16 = 0x7f0201b9;
  public static final int load_17 = 0x7f0201ba;
  public static final int load_18 = 0x7f0201bb;
  public static final int load_19 = 0x7f0201bc;
  /**
   * Worked point in the unpadded load_ run: load_2 is eleven steps past load_1 (0x7f0201bd -
   * 0x7f0201b2 = 11), because the ten names load_10 to load_19 sort between them.
   */
  public static final int load_2 = 0x7f0201bd;
  public static final int load_20 = 0x7f0201be;
  public static final int load_21 = 0x7f0201bf;
  public static final int load_22 = 0x7f0201c0;
  public static final int load_23 = 0x7f0201c1;
  public static final int load_24 = 0x7f0201c2;
  public static final int load_25 = 0x7f0201c3;
  public static final int load_26 = 0x7f0201c4;
  public static final int load_27 = 0x7f0201c5;
  public static final int load_28 = 0x7f0201c6;
  public static final int load_29 = 0x7f0201c7;
  public static final int load_3 = 0x7f0201c8;
  public static final int load_30 = 0x7f0201c9;
  public static final int load_31 = 0x7f0201ca;
  public static final int load_32 = 0x7f0201cb;
  public static final int load_33 = 0x7f0201cc;
  public static final int load_4 = 0x7f0201cd;
  public static final int load_5 = 0x7f0201ce;
  public static final int load_6 = 0x7f0201cf;
  public static final int load_7 = 0x7f0201d0;
  public static final int load_8 = 0x7f0201d1;
  public static final int load_9 = 0x7f0201d2;
  /**
   * loading comes after load_9, not next to load_1, because the sixth characters differ: '_' in
   * "load_" has a lower code than 'i' in "loadi".
   */
  public static final int loading = 0x7f0201d3;
  public static final int location_down = 0x7f0201d4;
  public static final int location_search = 0x7f0201d5;
  public static final int location_up = 0x7f0201d6;
  public static final int login_edit_normal = 0x7f0201d7;
  public static final int login_edit_pressed = 0x7f0201d8;
  public static final int logo = 0x7f0201d9;
  public static final int menu = 0x7f0201da;
  public static final int menu_bg = 0x7f0201db;
  public static final int menu_collect = 0x7f0201dc;
  public static final int menu_order = 0x7f0201dd;
  public static final int menu_shop = 0x7f0201de;
  public static final int middle = 0x7f0201df;
  public static final int middle_facous = 0x7f0201e0;
  public static final int mm_submenu_normal = 0x7f0201e1;
  public static final int mm_submenu_pressed = 0x7f0201e2;
  public static final int mm_title_back_focused = 0x7f0201e3;
  public static final int mm_title_back_normal = 0x7f0201e4;
  public static final int mm_title_back_pressed = 0x7f0201e5;
  public static final int more = 0x7f0201e6;
  public static final int more_img = 0x7f0201e7;
  public static final int no_collect = 0x7f0201e8;
  public static final int no_goods = 0x7f0201e9;
  public static final int no_img = 0x7f0201ea;
  public static final int no_img_fod_pinglun = 0x7f0201eb;
  public static final int no_net = 0x7f0201ec;
  public static final int no_order = 0x7f0201ed;
  public static final int no_pinglun = 0x7f0201ee;
  public static final int no_shop = 0x7f0201ef;
  public static final int one_back = 0x7f0201f0;
  public static final int online_kefu = 0x7f0201f1;
  public static final int order_bubbler = 0x7f0201f2;
  /**
   * Four pages with single-digit suffixes, so pageN is 0x7f0201f3 + (N - 1). Worked: page4 is
   * 0x7f0201f6.
   */
  public static final int page1 = 0x7f0201f3;
  public static final int page2 = 0x7f0201f4;
  public static final int page3 = 0x7f0201f5;
  public static final int page4 = 0x7f0201f6;
  public static final int pay_jifen = 0x7f0201f7;
  public static final int person_info = 0x7f0201f8;
  public static final int popup_bg = 0x7f0201f9;
  public static final int pro_food = 0x7f0201fa;
  public static final int pro_pinglun = 0x7f0201fb;
  public static final int public_number = 0x7f0201fc;
  public static final int public_number_stand = 0x7f0201fd;
  public static final int qq_frend = 0x7f0201fe;
  public static final int qq_kongjian = 0x7f0201ff;
  public static final int refresh = 0x7f020200;
  public static final int refresh_button = 0x7f020201;
  public static final int refresh_push = 0x7f020202;
  /**
   * Six frames, release_1 to release_6, single digits, consecutive from 0x7f020203 to 0x7f020208.
   */
  public static final int release_1 = 0x7f020203;
  public static final int release_2 = 0x7f020204;
  public static final int release_3 = 0x7f020205;
  public static final int release_4 = 0x7f020206;
  public static final int release_5 = 0x7f020207;
  public static final int release_6 = 0x7f020208;
  public static final int scorel = 0x7f020209;
  public static final int search = 0x7f02020a;
  public static final int setting = 0x7f02020b;
  public static final int share = 0x7f02020c;
  public static final int share_logo = 0x7f02020d;
  public static final int shop_car_no_goods = 0x7f02020e;
  public static final int shop_checked = 0x7f02020f;
  public static final int shop_kind_down = 0x7f020210;
  public static final int shop_kind_up = 0x7f020211;
  /**
   * The double underscore in slc__tab_indicator puts it ahead of every slc_ entry with a letter
   * after one underscore, for the same reason the zaltetro__ entries lead their block.
   */
  public static final int slc__tab_indicator = 0x7f020212;
  public static final int slc_bad_comment = 0x7f020213;
  public static final int slc_border_light_gray = 0x7f020214;
  public static final int slc_check = 0x7f020215;
  public static final int slc_click_blue_blue = 0x7f020216;
  public static final int slc_click_dark_blue_dark_blue = 0x7f020217;
  public static final int slc_click_light_blue_gray = 0x7f020218;
  public static final int slc_click_light_blue_gray_3 = 0x7f020219;
  public static final int slc_click_orange_gray_3 = 0x7f02021a;
  public static final int slc_click_orange_gray_6 = 0x7f02021b;
  public static final int slc_click_transparent_bg = 0x7f02021c;
  public static final int slc_edittext_clear_btn = 0x7f02021d;
  public static final int slc_food_count = 0x7f02021e;
  public static final int slc_goods_comment = 0x7f02021f;
  public static final int slc_middle_comment = 0x7f020220;
  public static final int slc_order_state = 0x7f020221;
  public static final int slc_txt_blue_gray = 0x7f020222;
  public static final int slc_txt_gray_dark_blue = 0x7f020223;
  public static final int slc_txt_white_gray = 0x7f020224;
  /**
   * The sp_ entries are separate from the slc_ entries above. Here "l" sorts before "p", and no
   * code in this class relates the two groups.
   */
  public static final int sp_blue_6 = 0x7f020225;
  public static final int sp_border_bg = 0x7f020226;
  public static final int sp_food_kind = 0x7f020227;
  public static final int sp_gray_6 = 0x7f020228;
  public static final int sp_white_6 = 0x7f020229;
  public static final int split_blue = 0x7f02022a;
  public static final int start_loading = 0x7f02022b;
  public static final int tengxun_weibo = 0x7f02022c;
  public static final int title = 0x7f02022d;
  public static final int title_background = 0x7f02022e;
  public static final int title_bar = 0x7f02022f;
  public static final int two = 0x7f020230;
  public static final int umeng_update_wifi_disable = 0x7f020231;
  public static final int unckeck = 0x7f020232;
  public static final int user = 0x7f020233;
  /**
   * The vpi__ entries form a six-entry run from 0x7f020234 to 0x7f020239. Each is its own
   * identifier; the focused, pressed and plain variants are not combined here.
   */
  public static final int vpi__tab_selected_focused_holo = 0x7f020234;
  public static final int vpi__tab_selected_holo = 0x7f020235;
  public static final int vpi__tab_selected_pressed_holo = 0x7f020236;
  public static final int vpi__tab_unselected_focused_holo = 0x7f020237;
  public static final int vpi__tab_unselected_holo = 0x7f020238;
  public static final int vpi__tab_unselected_pressed_holo = 0x7f020239;
  public static final int wait_deal = 0x7f02023a;
  public static final int wait_distrubute = 0x7f02023b;
  public static final int watchlongwanjin = 0x7f02023c;
  public static final int weibo = 0x7f02023d;
  public static final int weixin = 0x7f02023e;
  public static final int weixin_circle = 0x7f02023f;
  public static final int wexin_pay = 0x7f020240;
  public static final int xlistview_arrow = 0x7f020241;
  public static final int zan = 0x7f020242;
  /**
   * Highest identifier in the class at index 0x243. Values come from each name's sorted position,
   * so adding or removing a name that sorts earlier would shift every later value by one. A value
   * written to storage therefore only means something to the build that produced it.
   */
  public static final int zhifu = 0x7f020243;
}
