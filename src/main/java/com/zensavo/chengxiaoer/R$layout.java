/*
 * Assigns an int identifier to each layout name that other code refers to, with no methods and no
 * state that changes. There are 141 values, all with the prefix 0x7f03. Their indices run from
 * 0x0000 to 0x008c one by one in the order the lines appear, so each value is one more than the
 * line before it. Apart from the zaltetro_ block, the names are also in alphabetical order, so
 * layouts that share a name prefix get neighbouring values.
 */
package com.zensavo.chengxiaoer;

public final class R$layout {
        /**
         * The activity_ names take the first three indices, 0x00 to 0x02.
         */
        public static final int activity_change_tag=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_tag_list=0x7f030002;
        /**
         * The ad_ layouts run from 0x03 through 0x17, 21 entries from ad_auto_complete to ad_time.
         */
        public static final int ad_auto_complete=0x7f030003;
        public static final int ad_collect_food=0x7f030004;
        public static final int ad_double_food=0x7f030005;
        public static final int ad_food=0x7f030006;
        public static final int ad_food_kind=0x7f030007;
        public static final int ad_food_menu=0x7f030008;
        public static final int ad_food_ping_lun=0x7f030009;
        public static final int ad_food_ping_lun_state=0x7f03000a;
        public static final int ad_order=0x7f03000b;
        public static final int ad_order_inf_shop=0x7f03000c;
        public static final int ad_order_info_food=0x7f03000d;
        public static final int ad_order_state=0x7f03000e;
        public static final int ad_ping_lun_reply=0x7f03000f;
        public static final int ad_pop_cxe=0x7f030010;
        public static final int ad_pop_cxes=0x7f030011;
        public static final int ad_pop_order=0x7f030012;
        public static final int ad_pop_shop_kind=0x7f030013;
        public static final int ad_shop=0x7f030014;
        public static final int ad_shop_car_food=0x7f030015;
        public static final int ad_tag=0x7f030016;
        public static final int ad_time=0x7f030017;
        /**
         * alipay and alipay_title are 0x18 and 0x19, and api_item_layout at 0x1a is the last index
         * before the zaltetro_ block.
         */
        public static final int alipay=0x7f030018;
        public static final int alipay_title=0x7f030019;
        public static final int api_item_layout=0x7f03001a;
        /**
         * The zaltetro_ layouts form one contiguous run, 0x1b through 0x2d. Adding or removing any
         * layout named before them shifts all of these indices.
         */
        public static final int zaltetro_activity_kffaq=0x7f03001b;
        public static final int zaltetro_activity_kffaqdetail=0x7f03001c;
        public static final int zaltetro_activity_kfsettings=0x7f03001d;
        public static final int zaltetro_activity_kfvip_chat=0x7f03001e;
        public static final int zaltetro_activity_kfweb_browser=0x7f03001f;
        public static final int zaltetro_dialog_finishchat=0x7f030020;
        public static final int zaltetro_dialog_rate=0x7f030021;
        public static final int zaltetro_emotion_gridview=0x7f030022;
        public static final int zaltetro_emotion_singleview=0x7f030023;
        public static final int zaltetro_faq_detailansweritem=0x7f030024;
        /**
         * Inside the block, text order holds as well: zaltetro_faq_detailansweritem is 0x24, so
         * this line is 0x25.
         */
        public static final int zaltetro_faq_detailitem=0x7f030025;
        public static final int zaltetro_faq_sectionitem=0x7f030026;
        public static final int zaltetro_message_fromitem=0x7f030027;
        public static final int zaltetro_message_toitem=0x7f030028;
        public static final int zaltetro_notification_contentview=0x7f030029;
        public static final int zaltetro_popup_menu=0x7f03002a;
        public static final int zaltetro_popup_menu_item=0x7f03002b;
        public static final int zaltetro_pulltorefresh_header=0x7f03002c;
        public static final int zaltetro_voice_record_hintview=0x7f03002d;
        /**
         * Alphabetical order resumes after the zaltetro_ block: arry_adapter_txt at 0x2e follows
         * api_item_layout, even though 0x1b to 0x2d lie between them.
         */
        public static final int arry_adapter_txt=0x7f03002e;
        /**
         * at__add_beizhu, with its double underscore, is 0x2f and sorts before every at_ name with
         * a single underscore. The at_ run ends with at_wxentry at 0x54, 38 entries in all.
         */
        public static final int at__add_beizhu=0x7f03002f;
        public static final int at_acbout_cxe=0x7f030030;
        public static final int at_account_info=0x7f030031;
        public static final int at_add_food_pinglun=0x7f030032;
        public static final int at_bind_phone_second=0x7f030033;
        public static final int at_bind_unbind_phone=0x7f030034;
        public static final int at_change_location=0x7f030035;
        public static final int at_check_phone=0x7f030036;
        /**
         * at_foods_info is 0x37, and at_forget_pwd_second follows at 0x38 because foods sorts
         * before forget.
         */
        public static final int at_foods_info=0x7f030037;
        public static final int at_forget_pwd_second=0x7f030038;
        public static final int at_invoice=0x7f030039;
        public static final int at_login=0x7f03003a;
        public static final int at_main_content=0x7f03003b;
        public static final int at_main_menu=0x7f03003c;
        public static final int at_make_order=0x7f03003d;
        public static final int at_modify_name=0x7f03003e;
        public static final int at_modify_pwd=0x7f03003f;
        public static final int at_order_info=0x7f030040;
        public static final int at_order_phone_second=0x7f030041;
        public static final int at_pay=0x7f030042;
        public static final int at_pinglun=0x7f030043;
        public static final int at_public_number=0x7f030044;
        public static final int at_push=0x7f030045;
        public static final int at_refund=0x7f030046;
        public static final int at_register_first=0x7f030047;
        public static final int at_register_second=0x7f030048;
        public static final int at_search_food=0x7f030049;
        public static final int at_search_shop=0x7f03004a;
        public static final int at_select_time=0x7f03004b;
        public static final int at_setting=0x7f03004c;
        public static final int at_shop_car=0x7f03004d;
        public static final int at_shop_goods=0x7f03004e;
        public static final int at_start_img=0x7f03004f;
        public static final int at_suggestion=0x7f030050;
        public static final int at_url=0x7f030051;
        public static final int at_url_not_pull=0x7f030052;
        public static final int at_welcome=0x7f030053;
        public static final int at_wxentry=0x7f030054;
        /**
         * ayy_adapter_layout at 0x55 comes right after the at_ run, ahead of child at 0x56.
         */
        public static final int ayy_adapter_layout=0x7f030055;
        /**
         * child is 0x56 while group is 0x63, because values come from name order alone; names used
         * together in code need not have nearby values.
         */
        public static final int child=0x7f030056;
        public static final int dialog_alert=0x7f030057;
        /**
         * dl_login and dl_view are 0x58 and 0x59, and dialog_alert just before them is 0x57.
         */
        public static final int dl_login=0x7f030058;
        public static final int dl_view=0x7f030059;
        /**
         * The eight fg_ layouts take 0x5a through 0x61, followed by fv_no_xlistview at 0x62 and
         * group at 0x63.
         */
        public static final int fg_collect=0x7f03005a;
        public static final int fg_food_and_intro=0x7f03005b;
        public static final int fg_menu=0x7f03005c;
        public static final int fg_my_info=0x7f03005d;
        public static final int fg_my_order=0x7f03005e;
        public static final int fg_shop=0x7f03005f;
        public static final int fg_shop_food=0x7f030060;
        public static final int fg_shop_introduce=0x7f030061;
        public static final int fv_no_xlistview=0x7f030062;
        public static final int group=0x7f030063;
        /**
         * The hv_ layouts run from 0x64 through 0x6e, from hv_ad to hv_xlistview.
         */
        public static final int hv_ad=0x7f030064;
        public static final int hv_food_info=0x7f030065;
        public static final int hv_food_kind=0x7f030066;
        public static final int hv_gold_img=0x7f030067;
        public static final int hv_no_dong_xi=0x7f030068;
        public static final int hv_no_net=0x7f030069;
        public static final int hv_order_info=0x7f03006a;
        public static final int hv_order_state=0x7f03006b;
        public static final int hv_shop_intro=0x7f03006c;
        public static final int hv_url=0x7f03006d;
        public static final int hv_xlistview=0x7f03006e;
        /**
         * The include_ layouts take 0x6f through 0x72, and lv_delete_btn and pdl_view follow at
         * 0x73 and 0x74.
         */
        public static final int include_no_dong_shop_car=0x7f03006f;
        public static final int include_no_dongxi=0x7f030070;
        public static final int include_no_net=0x7f030071;
        public static final int include_total_price=0x7f030072;
        public static final int lv_delete_btn=0x7f030073;
        public static final int pdl_view=0x7f030074;
        /**
         * The eight pop_ layouts run from 0x75 through 0x7c, right before the pull_to_refresh_
         * ones.
         */
        public static final int pop_food_kind=0x7f030075;
        public static final int pop_loding=0x7f030076;
        public static final int pop_order=0x7f030077;
        public static final int pop_promotion=0x7f030078;
        public static final int pop_share=0x7f030079;
        public static final int pop_shop_kind=0x7f03007a;
        public static final int pop_show_score=0x7f03007b;
        public static final int pop_tag=0x7f03007c;
        /**
         * pull_to_refresh_footer, pull_to_refresh_head and pull_to_refresh_list_item_layout take
         * 0x7d, 0x7e and 0x7f in that text order.
         */
        public static final int pull_to_refresh_footer=0x7f03007d;
        public static final int pull_to_refresh_head=0x7f03007e;
        public static final int pull_to_refresh_list_item_layout=0x7f03007f;
        public static final int slidingmenumain=0x7f030080;
        /**
         * The three umeng_ layouts are 0x81 to 0x83, after slidingmenumain at 0x80 and before
         * view_null at 0x84.
         */
        public static final int umeng_common_download_notification=0x7f030081;
        public static final int umeng_example_silent_update=0x7f030082;
        public static final int umeng_update_dialog=0x7f030083;
        public static final int view_null=0x7f030084;
        /**
         * The vp_ layouts take 0x85 through 0x8b. vp_welcome_one is 0x89, and vp_welcome_three at
         * 0x8a sorts ahead of vp_welcome_two at 0x8b.
         */
        public static final int vp_food_collect=0x7f030085;
        public static final int vp_order_info=0x7f030086;
        public static final int vp_order_state=0x7f030087;
        public static final int vp_shop_collect=0x7f030088;
        public static final int vp_welcome_one=0x7f030089;
        public static final int vp_welcome_three=0x7f03008a;
        public static final int vp_welcome_two=0x7f03008b;
        /**
         * xlistview_footer holds the highest index, 0x8c, so no value in this table reaches 0x8d.
         */
        public static final int xlistview_footer=0x7f03008c;
    }
