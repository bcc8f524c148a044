package com.alnovel.coloruplite;

public final class R {
    public static final class array {
        public static final int select_dialog_items_saved_sessions=0x7f050000;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        /**  Sets the hex color of the primary text 
         */
        public static final int primaryTextColor=0x7f010001;
        /**  Sets the hex color of the secondary text 
         */
        public static final int secondaryTextColor=0x7f010002;
        /**  Comma separated list of keywords to send to AdMob 
         */
        public static final int keywords=0x7f010003;
        /**  The time between ad refreshes, in milliseconds 
         */
        public static final int refreshInterval=0x7f010004;
    }
    public static final class drawable {
        public static final int bird_black_white=0x7f020000;
        public static final int bird_color=0x7f020001;
        public static final int bird_processed=0x7f020002;
        public static final int colorup_icon=0x7f020003;
        public static final int colorup_icon_lite=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int pflx_sdk_adbar_arrow=0x7f020006;
        public static final int pflx_sdk_adbar_background=0x7f020007;
        public static final int pflx_sdk_divider=0x7f020008;
        public static final int settings=0x7f020009;
        public static final int shrink=0x7f02000a;
        public static final int smiley=0x7f02000b;
        public static final int white_free_message=0x7f02000c;
        public static final int zoom=0x7f02000d;
    }
    public static final class id {
        public static final int ad=0x7f080005;
        public static final int b_and_w=0x7f08000d;
        public static final int body_text=0x7f08001f;
        public static final int button_layout=0x7f080029;
        public static final int color=0x7f08000c;
        public static final int compare_with_original=0x7f08000f;
        public static final int discard_menu_item=0x7f080033;
        public static final int edited_image=0x7f080007;
        public static final int editor_view_holder=0x7f080008;
        public static final int footer=0x7f08001b;
        public static final int get_full_version=0x7f080003;
        public static final int get_image_from_gallery=0x7f080000;
        public static final int header=0x7f08001c;
        public static final int header_image=0x7f08001d;
        public static final int help=0x7f080002;
        public static final int help_webview=0x7f080011;
        public static final int i_am_done_button=0x7f08000e;
        public static final int list_body_text=0x7f080026;
        public static final int list_header_text=0x7f080024;
        public static final int list_offer_checkbox=0x7f080025;
        public static final int list_offer_image=0x7f080023;
        public static final int listview_layout=0x7f080028;
        public static final int move=0x7f08000b;
        public static final int offer_header_text=0x7f08001e;
        public static final int original_image=0x7f080006;
        public static final int pageDate=0x7f080013;
        public static final int page_icon=0x7f080012;
        public static final int pflx_close_policies_button=0x7f08002c;
        public static final int pflx_confirm_button=0x7f080018;
        public static final int pflx_decline_text=0x7f080017;
        public static final int pflx_logo=0x7f080014;
        public static final int pflx_offer_text1=0x7f080015;
        public static final int pflx_offer_text2=0x7f080016;
        public static final int pflx_multi_offers_layout=0x7f080019;
        public static final int pflx_multi_privacy_policy=0x7f08001a;
        public static final int pflx_offer_privacy_policy=0x7f080021;
        public static final int pflx_offer_top=0x7f080022;
        public static final int pflx_other_policies_button=0x7f08002d;
        public static final int pflx_policy_button_layout=0x7f08002b;
        public static final int pflx_policy_list_select_button=0x7f080027;
        public static final int pflx_privacy_policy_webview=0x7f08002a;
        public static final int privacy_text=0x7f08002e;
        public static final int registration_fields_layout=0x7f080020;
        public static final int save_menu_item=0x7f08002f;
        public static final int save_session=0x7f080032;
        public static final int saved_sessions=0x7f080001;
        public static final int seek=0x7f080010;
        public static final int set_wallpaper_menu_item=0x7f080030;
        public static final int share_menu_item=0x7f080031;
        public static final int shrink=0x7f08000a;
        public static final int alnovel_apps=0x7f080004;
        public static final int zoom=0x7f080009;
    }
    public static final class layout {
        public static final int choose_image_to_edit_new=0x7f030000;
        public static final int compare_with_original=0x7f030001;
        public static final int editor=0x7f030002;
        public static final int help=0x7f030003;
        public static final int main=0x7f030004;
        public static final int newsavedsessionlistitem=0x7f030005;
        public static final int pflx_sdk_adview=0x7f030006;
        public static final int pflx_sdk_dialog_footer=0x7f030007;
        public static final int pflx_sdk_multi_offer=0x7f030008;
        public static final int pflx_sdk_offer_confirmation=0x7f030009;
        public static final int pflx_sdk_offer_list_item=0x7f03000a;
        public static final int pflx_sdk_privacy_list=0x7f03000b;
        public static final int pflx_sdk_privacy_policy=0x7f03000c;
        public static final int pflx_sdk_privacy_text=0x7f03000d;
        public static final int savedsessions=0x7f03000e;
    }
    public static final class menu {
        public static final int editor_menu=0x7f070000;
    }
    public static final class string {
        public static final int admob_keywords=0x7f040023;
        public static final int app_name=0x7f040001;
        public static final int cancel=0x7f04001a;
        public static final int click_image_to_edit=0x7f040003;
        public static final int collage_creator=0x7f040018;
        public static final int collage_discarded=0x7f04000f;
        public static final int collage_not_saved=0x7f040011;
        public static final int collage_not_saved_not_present=0x7f040013;
        public static final int collage_not_saved_not_writable=0x7f040012;
        public static final int collage_not_set_to_wallpaper=0x7f040015;
        public static final int collage_saved=0x7f040010;
        public static final int collage_saved_and_set_to_wallpaper=0x7f040016;
        public static final int collage_set_to_wallpaper=0x7f040014;
        public static final int color=0x7f040008;
        public static final int compare_with_original=0x7f040022;
        public static final int discard=0x7f04000d;
        public static final int faq=0x7f040004;
        public static final int full_version_only=0x7f040020;
        public static final int get_collage_creator=0x7f040019;
        public static final int get_collage_creator_message=0x7f04001b;
        public static final int get_full_version=0x7f04001f;
        public static final int gray=0x7f040009;
        public static final int gray_editor=0x7f040002;
        public static final int hello=0x7f040000;
        public static final int help=0x7f040021;
        public static final int like_color_up=0x7f040017;
        public static final int message_subject=0x7f04001c;
        public static final int move=0x7f040007;
        public static final int save=0x7f04000a;
        public static final int set_wallpaper=0x7f04000c;
        public static final int share=0x7f04000b;
        public static final int share_picture_chooser_title=0x7f04001e;
        public static final int shrink=0x7f040006;
        public static final int alnovel_apps=0x7f040024;
        public static final int alnovel_apps_small=0x7f040025;
        public static final int starting_colorup_editor=0x7f04000e;
        public static final int tip=0x7f04001d;
        public static final int zoom=0x7f040005;
    }
    public static final class style {
        public static final int PontiflexLandscapeMargin=0x7f060000;
        public static final int PontiflexLandscapePadding=0x7f060001;
    }
    public static final class styleable {
        public static final int[] Gallery1={
            0x0101014c
        };
        public static final int Gallery1_android_galleryItemBackground=0;
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        /**  Sets the hex color of the primary text 
         */
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        /**  Sets the hex color of the secondary text 
         */
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
        /**  Comma separated list of keywords to send to AdMob 
         */
        public static final int com_admob_android_ads_AdView_keywords=3;
        /**  The time between ad refreshes, in milliseconds 
         */
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
    }
}
