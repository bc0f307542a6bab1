/*
 * Gives each string resource name a fixed int ID that Android calls such as Context.getString or
 * TextView.setText(int) take in place of the text. The class holds only public static final int
 * fields and no methods. A caller reads a field and passes the number to the platform, which looks
 * up the text. Every value shares the high bits 0x7f06: in Android's resource ID layout, 0x7f
 * marks the app's own package and 0x06 is the type shared by all these strings. The low 16 bits of
 * the 287 fields cover 0x000 to 0x11e, but the order of declaration does not follow the order of
 * the numbers.
 */
package com.zensavo.chengxiaoer;

/**
 * Each field is a constant expression, so Java copies its value into any class that reads it. If a
 * value here changes, classes built against the old number keep using it until they are rebuilt.
 */
public final class R$string {
    /**
     * Worked example of the layout: 0x7f060003 splits into package 0x7f, type 0x06 and entry
     * 0x0003. Only the entry part differs between fields of this class.
     */
    public static final int UMAppUpdate = 0x7f060003;
    public static final int UMBreak_Network = 0x7f060004;
    public static final int UMDialog_InstallAPK = 0x7f060005;
    public static final int UMGprsCondition = 0x7f060006;
    public static final int UMIgnore = 0x7f060007;
    public static final int UMNewVersion = 0x7f060008;
    public static final int UMNotNow = 0x7f060009;
    public static final int UMTargetSize = 0x7f06000a;
    public static final int UMToast_IsUpdating = 0x7f06000b;
    /**
     * UMUpdateCheck is declared among the UM entries but numbered 0x1e, after the umeng_common run
     * that ends at 0x1d. Its neighbours UMToast_IsUpdating (0x0b) and UMUpdateContent (0x0c) are
     * one apart, so code must not assume that declaration order and number order agree.
     */
    public static final int UMUpdateCheck = 0x7f06001e;
    public static final int UMUpdateContent = 0x7f06000c;
    public static final int UMUpdateNow = 0x7f06000d;
    public static final int UMUpdateSize = 0x7f06000e;
    public static final int UMUpdateTitle = 0x7f06000f;
    /**
     * The number 0x1f continues straight on from UMUpdateCheck at 0x1e. From here the numbers rise
     * by one from line to line until zaltetro_yestoday at 0xf5, except where the f001 to f105
     * block is described by its own comment.
     */
    public static final int action_settings = 0x7f06001f;
    public static final int app_name = 0x7f060020;
    /**
     * zaltetro_agent_offline through zaltetro_dialog_rate_title take 0x21 to 0x37. That is 23
     * entries, one per line, so the next number, 0x38, is the first of the f-series block.
     */
    public static final int zaltetro_agent_offline = 0x7f060021;
    public static final int zaltetro_already_rated = 0x7f060022;
    public static final int zaltetro_backkeypressed_toast = 0x7f060023;
    public static final int zaltetro_cancel = 0x7f060024;
    public static final int zaltetro_choose_picture_error = 0x7f060025;
    public static final int zaltetro_close_chat_session_asure = 0x7f060026;
    public static final int zaltetro_close_session = 0x7f060027;
    public static final int zaltetro_comment_bad = 0x7f060028;
    public static final int zaltetro_comment_description = 0x7f060029;
    public static final int zaltetro_comment_good = 0x7f06002a;
    public static final int zaltetro_comment_ok = 0x7f06002b;
    public static final int zaltetro_comment_request = 0x7f06002c;
    public static final int zaltetro_comment_thanks = 0x7f06002d;
    public static final int zaltetro_comment_title = 0x7f06002e;
    public static final int zaltetro_copy = 0x7f06002f;
    public static final int zaltetro_create_menu = 0x7f060030;
    public static final int zaltetro_days_ago = 0x7f060031;
    public static final int zaltetro_delete = 0x7f060032;
    public static final int zaltetro_dialog_rate_bad = 0x7f060033;
    public static final int zaltetro_dialog_rate_body = 0x7f060034;
    public static final int zaltetro_dialog_rate_good = 0x7f060035;
    public static final int zaltetro_dialog_rate_ok = 0x7f060036;
    public static final int zaltetro_dialog_rate_title = 0x7f060037;
    /**
     * zaltetro_f001 through zaltetro_f105 are contiguous, so zaltetro_fNNN equals 0x7f060037 + NNN.
     * For example, f001 is 0x37 + 1 = 0x38, and f105 is 0x37 + 105 = 160 = 0xa0. This holds only
     * while no other entry is numbered inside that range.
     */
    public static final int zaltetro_f001 = 0x7f060038;
    public static final int zaltetro_f002 = 0x7f060039;
    public static final int zaltetro_f003 = 0x7f06003a;
    public static final int zaltetro_f004 = 0x7f06003b;
    public static final int zaltetro_f005 = 0x7f06003c;
    public static final int zaltetro_f006 = 0x7f06003d;
    public static final int zaltetro_f007 = 0x7f06003e;
    public static final int zaltetro_f008 = 0x7f06003f;
    public static final int zaltetro_f009 = 0x7f060040;
    public static final int zaltetro_f010 = 0x7f060041;
    public static final int zaltetro_f011 = 0x7f060042;
    public static final int zaltetro_f012 = 0x7f060043;
    public static final int zaltetro_f013 = 0x7f060044;
    public static final int zaltetro_f014 = 0x7f060045;
    public static final int zaltetro_f015 = 0x7f060046;
    public static final int zaltetro_f016 = 0x7f060047;
    public static final int zaltetro_f017 = 0x7f060048;
    public static final int zaltetro_f018 = 0x7f060049;
    public static final int zaltetro_f019 = 0x7f06004a;
    public static final int zaltetro_f020 = 0x7f06004b;
    public static final int zaltetro_f021 = 0x7f06004c;
    public static final int zaltetro_f022 = 0x7f06004d;
    public static final int zaltetro_f023 = 0x7f06004e;
    public static final int zaltetro_f024 = 0x7f06004f;
    public static final int zaltetro_f025 = 0x7f060050;
    public static final int zaltetro_f026 = 0x7f060051;
    public static final int zaltetro_f027 = 0x7f060052;
    public static final int zaltetro_f028 = 0x7f060053;
    public static final int zaltetro_f029 = 0x7f060054;
    public static final int zaltetro_f030 = 0x7f060055;
    public static final int zaltetro_f031 = 0x7f060056;
    public static final int zaltetro_f032 = 0x7f060057;
    public static final int zaltetro_f033 = 0x7f060058;
    public static final int zaltetro_f034 = 0x7f060059;
    public static final int zaltetro_f035 = 0x7f06005a;
    public static final int zaltetro_f036 = 0x7f06005b;
    public static final int zaltetro_f037 = 0x7f06005c;
    public static final int zaltetro_f038 = 0x7f06005d;
    public static final int zaltetro_f039 = 0x7f06005e;
    public static final int zaltetro_f040 = 0x7f06005f;
    public static final int zaltetro_f041 = 0x7f060060;
    public static final int zaltetro_f042 = 0x7f060061;
    public static final int zaltetro_f043 = 0x7f060062;
    public static final int zaltetro_f044 = 0x7f060063;
    public static final int zaltetro_f045 = 0x7f060064;
    public static final int zaltetro_f046 = 0x7f060065;
    public static final int zaltetro_f047 = 0x7f060066;
    public static final int zaltetro_f048 = 0x7f060067;
    public static final int zaltetro_f049 = 0x7f060068;
    public static final int zaltetro_f050 = 0x7f060069;
    public static final int zaltetro_f051 = 0x7f06006a;
    public static final int zaltetro_f052 = 0x7f06006b;
    public static final int zaltetro_f053 = 0x7f06006c;
    public static final int zaltetro_f054 = 0x7f06006d;
    public static final int zaltetro_f055 = 0x7f06006e;
    public static final int zaltetro_f056 = 0x7f06006f;
    public static final int zaltetro_f057 = 0x7f060070;
    public static final int zaltetro_f058 = 0x7f060071;
    public static final int zaltetro_f059 = 0x7f060072;
    public static final int zaltetro_f060 = 0x7f060073;
    public static final int zaltetro_f061 = 0x7f060074;
    public static final int zaltetro_f062 = 0x7f060075;
    public static final int zaltetro_f063 = 0x7f060076;
    public static final int zaltetro_f064 = 0x7f060077;
    public static final int zaltetro_f065 = 0x7f060078;
    public static final int zaltetro_f066 = 0x7f060079;
    public static final int zaltetro_f067 = 0x7f06007a;
    public static final int zaltetro_f068 = 0x7f06007b;
    public static final int zaltetro_f069 = 0x7f06007c;
    public static final int zaltetro_f070 = 0x7f06007d;
    public static final int zaltetro_f071 = 0x7f06007e;
    public static final int zaltetro_f072 = 0x7f06007f;
    public static final int zaltetro_f073 = 0x7f060080;
    public static final int zaltetro_f074 = 0x7f060081;
    public static final int zaltetro_f075 = 0x7f060082;
    public static final int zaltetro_f076 = 0x7f060083;
    public static final int zaltetro_f077 = 0x7f060084;
    public static final int zaltetro_f078 = 0x7f060085;
    public static final int zaltetro_f079 = 0x7f060086;
    public static final int zaltetro_f080 = 0x7f060087;
    public static final int zaltetro_f081 = 0x7f060088;
    public static final int zaltetro_f082 = 0x7f060089;
    public static final int zaltetro_f083 = 0x7f06008a;
    public static final int zaltetro_f084 = 0x7f06008b;
    public static final int zaltetro_f085 = 0x7f06008c;
    public static final int zaltetro_f086 = 0x7f06008d;
    public static final int zaltetro_f087 = 0x7f06008e;
    public static final int zaltetro_f088 = 0x7f06008f;
    public static final int zaltetro_f089 = 0x7f060090;
    public static final int zaltetro_f090 = 0x7f060091;
    public static final int zaltetro_f091 = 0x7f060092;
    public static final int zaltetro_f092 = 0x7f060093;
    public static final int zaltetro_f093 = 0x7f060094;
    public static final int zaltetro_f094 = 0x7f060095;
    public static final int zaltetro_f095 = 0x7f060096;
    public static final int zaltetro_f096 = 0x7f060097;
    public static final int zaltetro_f097 = 0x7f060098;
    public static final int zaltetro_f098 = 0x7f060099;
    public static final int zaltetro_f099 = 0x7f06009a;
    public static final int zaltetro_f100 = 0x7f06009b;
    public static final int zaltetro_f101 = 0x7f06009c;
    public static final int zaltetro_f102 = 0x7f06009d;
    public static final int zaltetro_f103 = 0x7f06009e;
    public static final int zaltetro_f104 = 0x7f06009f;
    public static final int zaltetro_f105 = 0x7f0600a0;
    /**
     * The number 0xa1 follows directly after zaltetro_f105 at 0xa0, so no number is skipped
     * between the f-series block and the named entries after it.
     */
    public static final int zaltetro_faq_title = 0x7f0600a1;
    public static final int zaltetro_goto_faq = 0x7f0600a2;
    public static final int zaltetro_hours_ago = 0x7f0600a3;
    /**
     * This and zaltetro_imageview_contentdescription below differ only by an underscore. They are
     * separate entries (0x00a4 and 0x00a5), not aliases, so a change to one string leaves the
     * other as it was.
     */
    public static final int zaltetro_imageview_content_description = 0x7f0600a4;
    public static final int zaltetro_imageview_contentdescription = 0x7f0600a5;
    /**
     * The run resumes at 0xa6 after the pair at 0xa4 and 0xa5. Worked check:
     * zaltetro_notification_ticker sits 19 lines further on, and 0xa6 + 19 = 0xb9, the value it
     * holds.
     */
    public static final int zaltetro_inputbar_send = 0x7f0600a6;
    public static final int zaltetro_location = 0x7f0600a7;
    public static final int zaltetro_lose_to_cancel = 0x7f0600a8;
    /**
     * Names such as zaltetro_minuites_ago, zaltetro_yestoday and
     * zaltetro_settings_clearmessge_asure must be written with exactly this spelling. A corrected
     * spelling names no field and fails to compile.
     */
    public static final int zaltetro_minuites_ago = 0x7f0600a9;
    public static final int zaltetro_network_disconnected = 0x7f0600aa;
    public static final int zaltetro_no_agent_online = 0x7f0600ab;
    public static final int zaltetro_no_email_client_found = 0x7f0600ac;
    public static final int zaltetro_notification_contentview_content = 0x7f0600ad;
    public static final int zaltetro_notification_record_stopped = 0x7f0600ae;
    public static final int zaltetro_notification_record_warning = 0x7f0600af;
    public static final int zaltetro_notification_recording = 0x7f0600b0;
    public static final int zaltetro_notification_send_picture = 0x7f0600b1;
    public static final int zaltetro_notification_send_picture_failed = 0x7f0600b2;
    public static final int zaltetro_notification_send_picture_succeed = 0x7f0600b3;
    public static final int zaltetro_notification_send_voice = 0x7f0600b4;
    public static final int zaltetro_notification_send_voice_failed = 0x7f0600b5;
    public static final int zaltetro_notification_send_voice_succeed = 0x7f0600b6;
    public static final int zaltetro_notification_sending_picture = 0x7f0600b7;
    public static final int zaltetro_notification_sending_voice = 0x7f0600b8;
    public static final int zaltetro_notification_ticker = 0x7f0600b9;
    public static final int zaltetro_offline = 0x7f0600ba;
    public static final int zaltetro_offline_send_again_later = 0x7f0600bb;
    public static final int zaltetro_ok = 0x7f0600bc;
    public static final int zaltetro_pick_picture_label = 0x7f0600bd;
    public static final int zaltetro_picture = 0x7f0600be;
    public static final int zaltetro_please_choose_action = 0x7f0600bf;
    public static final int zaltetro_press_to_speak = 0x7f0600c0;
    public static final int zaltetro_product_info_price = 0x7f0600c1;
    public static final int zaltetro_product_info_sendlinkbtn = 0x7f0600c2;
    public static final int zaltetro_promotion_title = 0x7f0600c3;
    public static final int zaltetro_pull_to_refresh_from_bottom_pull_label = 0x7f0600c4;
    public static final int zaltetro_pull_to_refresh_from_bottom_refreshing_label = 0x7f0600c5;
    public static final int zaltetro_pull_to_refresh_from_bottom_release_label = 0x7f0600c6;
    public static final int zaltetro_pull_to_refresh_pull_label = 0x7f0600c7;
    public static final int zaltetro_pull_to_refresh_refreshing_label = 0x7f0600c8;
    public static final int zaltetro_pull_to_refresh_release_label = 0x7f0600c9;
    public static final int zaltetro_pull_to_refresh_tap_label = 0x7f0600ca;
    public static final int zaltetro_pull_to_refresh_update = 0x7f0600cb;
    /**
     * zaltetro_queue_position (0xcc) and zaltetro_queue_position_2 (0xcd) are two separate
     * entries. Swapping one for the other picks different text, and the build does not complain.
     */
    public static final int zaltetro_queue_position = 0x7f0600cc;
    public static final int zaltetro_queue_position_2 = 0x7f0600cd;
    public static final int zaltetro_quit_session = 0x7f0600ce;
    public static final int zaltetro_rate_backkey_down = 0x7f0600cf;
    public static final int zaltetro_rate_label = 0x7f0600d0;
    public static final int zaltetro_rate_reason = 0x7f0600d1;
    public static final int zaltetro_record_voice_hint_cancel = 0x7f0600d2;
    public static final int zaltetro_record_voice_hint_record = 0x7f0600d3;
    public static final int zaltetro_record_voice_insert_sdcard = 0x7f0600d4;
    public static final int zaltetro_record_voice_no_sdcard_exist = 0x7f0600d5;
    public static final int zaltetro_record_voice_sdcard_full = 0x7f0600d6;
    public static final int zaltetro_record_voice_too_long = 0x7f0600d7;
    public static final int zaltetro_record_voice_too_short = 0x7f0600d8;
    public static final int zaltetro_request_again = 0x7f0600d9;
    public static final int zaltetro_request_agent = 0x7f0600da;
    public static final int zaltetro_request_success = 0x7f0600db;
    public static final int zaltetro_robot_get_default = 0x7f0600dc;
    public static final int zaltetro_robot_is_routing_human_service = 0x7f0600dd;
    public static final int zaltetro_robot_no_agent_available = 0x7f0600de;
    public static final int zaltetro_robot_no_answer_found = 0x7f0600df;
    public static final int zaltetro_robot_rate_is_helpfull = 0x7f0600e0;
    public static final int zaltetro_robot_rate_thanks = 0x7f0600e1;
    public static final int zaltetro_robot_rate_usefull = 0x7f0600e2;
    public static final int zaltetro_robot_rate_useless = 0x7f0600e3;
    public static final int zaltetro_robot_route_human_service = 0x7f0600e4;
    /**
     * zaltetro_settings_clearmessage (0xe5) and clear_message_records (0xfd) hold different
     * numbers. They are not two names for one entry.
     */
    public static final int zaltetro_settings_clearmessage = 0x7f0600e5;
    public static final int zaltetro_settings_clearmessge_asure = 0x7f0600e6;
    public static final int zaltetro_settings_support = 0x7f0600e7;
    public static final int zaltetro_settings_title = 0x7f0600e8;
    public static final int zaltetro_show_faq_label = 0x7f0600e9;
    public static final int zaltetro_take_picture_label = 0x7f0600ea;
    public static final int zaltetro_the_day_before_yestoday = 0x7f0600eb;
    public static final int zaltetro_timeout = 0x7f0600ec;
    public static final int zaltetro_titlebar_backbtn_title = 0x7f0600ed;
    public static final int zaltetro_titlebar_closebtn_title = 0x7f0600ee;
    public static final int zaltetro_titlebar_leavebtn_title = 0x7f0600ef;
    public static final int zaltetro_titlebar_rate_title = 0x7f0600f0;
    public static final int zaltetro_titlebar_title_text = 0x7f0600f1;
    public static final int zaltetro_voice = 0x7f0600f2;
    public static final int zaltetro_webbrowser_title = 0x7f0600f3;
    public static final int zaltetro_webview_loadingprogress = 0x7f0600f4;
    public static final int zaltetro_yestoday = 0x7f0600f5;
    /**
     * This cancel (0xf6) is a different entry from zaltetro_cancel (0x24) and
     * umeng_common_action_cancel (0x10). Editing the text behind one of them leaves the other two
     * unchanged.
     */
    public static final int cancel = 0x7f0600f6;
    public static final int cancel_install_alipay = 0x7f0600f7;
    public static final int cancel_install_msp = 0x7f0600f8;
    public static final int chat_with_e_commence = 0x7f0600f9;
    public static final int chat_with_kefu_after = 0x7f0600fa;
    public static final int chat_with_kefu_before = 0x7f0600fb;
    public static final int chat_with_robot = 0x7f0600fc;
    public static final int clear_message_records = 0x7f0600fd;
    /**
     * The three com_sina_weibo_sdk entries hold the lowest numbers, 0x000 to 0x002, even though
     * they are declared in the middle of the list. On either side of them, clear_message_records
     * at 0xfd and confirm_title at 0xfe stay consecutive.
     */
    public static final int com_sina_weibo_sdk_login = 0x7f060000;
    public static final int com_sina_weibo_sdk_login_with_weibo_account = 0x7f060001;
    public static final int com_sina_weibo_sdk_logout = 0x7f060002;
    public static final int confirm_title = 0x7f0600fe;
    public static final int content_description_icon = 0x7f0600ff;
    /**
     * The numbers roll over from 0xff (content_description_icon) to 0x100 here. From this point
     * the entry part uses three hex digits, up to xlistview_header_last_time at 0x11e.
     */
    public static final int download = 0x7f060100;
    public static final int download_fail = 0x7f060101;
    public static final int ensure = 0x7f060102;
    public static final int hello_world = 0x7f060103;
    public static final int install_alipay = 0x7f060104;
    public static final int install_msp = 0x7f060105;
    public static final int load_fail = 0x7f060106;
    public static final int load_succeed = 0x7f060107;
    public static final int loading = 0x7f060108;
    public static final int processing = 0x7f060109;
    /**
     * pull_to_refresh (0x10a) is separate from zaltetro_pull_to_refresh_pull_label (0xc7) and the
     * other zaltetro pull labels. The similar names share no number.
     */
    public static final int pull_to_refresh = 0x7f06010a;
    public static final int pullup_to_load = 0x7f06010b;
    public static final int redo = 0x7f06010c;
    public static final int refresh = 0x7f06010d;
    public static final int refresh_fail = 0x7f06010e;
    public static final int refresh_succeed = 0x7f06010f;
    public static final int refreshing = 0x7f060110;
    public static final int release_to_load = 0x7f060111;
    public static final int release_to_refresh = 0x7f060112;
    public static final int set_user_tags = 0x7f060113;
    public static final int three_space = 0x7f060114;
    public static final int title_activity_change_tag = 0x7f060115;
    public static final int title_activity_tag_list = 0x7f060116;
    public static final int typeofpwd = 0x7f060117;
    /**
     * umeng_common_action_cancel through umeng_common_start_patch_notification fill 0x10 to 0x1d,
     * fourteen entries. The one exception in the middle is umeng_common_icon, whose number lies
     * outside that range.
     */
    public static final int umeng_common_action_cancel = 0x7f060010;
    public static final int umeng_common_action_continue = 0x7f060011;
    public static final int umeng_common_action_info_exist = 0x7f060012;
    public static final int umeng_common_action_pause = 0x7f060013;
    public static final int umeng_common_download_failed = 0x7f060014;
    public static final int umeng_common_download_finish = 0x7f060015;
    public static final int umeng_common_download_notification_prefix = 0x7f060016;
    /**
     * umeng_common_icon is numbered 0x118, between typeofpwd at 0x117 and
     * xlistview_footer_hint_normal at 0x119, not inside the 0x10 to 0x1d run of the entries that
     * share its prefix.
     */
    public static final int umeng_common_icon = 0x7f060118;
    public static final int umeng_common_info_interrupt = 0x7f060017;
    public static final int umeng_common_network_break_alert = 0x7f060018;
    public static final int umeng_common_patch_finish = 0x7f060019;
    public static final int umeng_common_pause_notification_prefix = 0x7f06001a;
    public static final int umeng_common_silent_download_finish = 0x7f06001b;
    public static final int umeng_common_start_download_notification = 0x7f06001c;
    public static final int umeng_common_start_patch_notification = 0x7f06001d;
    /**
     * The number 0x119 carries on from umeng_common_icon at 0x118, so these six xlistview entries
     * take 0x119 to 0x11e.
     */
    public static final int xlistview_footer_hint_normal = 0x7f060119;
    public static final int xlistview_footer_hint_ready = 0x7f06011a;
    public static final int xlistview_header_hint_loading = 0x7f06011b;
    public static final int xlistview_header_hint_normal = 0x7f06011c;
    public static final int xlistview_header_hint_ready = 0x7f06011d;
    /**
     * This is the highest value in the class. With the lowest at 0x000, 0x11e - 0x000 + 1 = 287,
     * which matches the number of fields, so the range has no gap and no repeated value.
     */
    public static final int xlistview_header_last_time = 0x7f06011e;
}
