package com.lzx.ad_zoom;

public final class R {

    private R() {
    }

    public static final class drawable {


        public static final int lzxsdk_ad_ic_back = 0x7f080088;
        public static final int lzxsdk_ad_ic_close = 0x7f080089;
        public static final int lzxsdk_ad_progress_bar = 0x7f08008a;


        public static final int notification_action_background = 0x7f080123;
        public static final int notification_bg = 0x7f080124;
        public static final int notification_bg_low = 0x7f080125;
        public static final int notification_bg_low_normal = 0x7f080126;
        public static final int notification_bg_low_pressed = 0x7f080127;
        public static final int notification_bg_normal = 0x7f080128;
        public static final int notification_bg_normal_pressed = 0x7f080129;
        public static final int notification_icon_background = 0x7f08012a;
        public static final int notification_template_icon_bg = 0x7f08012b;
        public static final int notification_template_icon_low_bg = 0x7f08012c;
        public static final int notification_tile_bg = 0x7f08012d;
        public static final int notify_panel_notification_icon_bg = 0x7f08012e;

        private drawable() {
        }
    }

    public static final class id {


        public static final int aaa_ll_root = 0x7f090016;
        public static final int aaa_progress_bar = 0x7f090017;
        public static final int aaa_tv_back = 0x7f090018;
        public static final int aaa_tv_close = 0x7f090019;
        public static final int aaa_webView = 0x7f09001a;


        public static final int action0 = 0x7f090027;
        public static final int action_container = 0x7f09002f;
        public static final int action_divider = 0x7f090031;
        public static final int action_image = 0x7f090032;
        public static final int action_text = 0x7f090038;
        public static final int actions = 0x7f09003a;
        public static final int async = 0x7f09009d;
        public static final int blocking = 0x7f0900a3;
        public static final int bottom = 0x7f0900a4;
        public static final int cancel_action = 0x7f0900c8;
        public static final int chronometer = 0x7f0900d2;
        public static final int end = 0x7f090115;
        public static final int end_padder = 0x7f090116;
        public static final int forever = 0x7f09018a;
        public static final int icon = 0x7f0901d5;
        public static final int icon_group = 0x7f0901d6;
        public static final int info = 0x7f090201;
        public static final int italic = 0x7f090257;
        public static final int left = 0x7f0902c0;
        public static final int line1 = 0x7f0902c5;
        public static final int line3 = 0x7f0902c6;
        public static final int media_actions = 0x7f0902f5;
        public static final int none = 0x7f0902ff;
        public static final int normal = 0x7f090300;
        public static final int notification_background = 0x7f090301;
        public static final int notification_main_column = 0x7f090302;
        public static final int notification_main_column_container = 0x7f090303;
        public static final int right = 0x7f09034b;
        public static final int right_icon = 0x7f09034c;
        public static final int right_side = 0x7f09034d;
        public static final int start = 0x7f0903c5;
        public static final int status_bar_latest_event_content = 0x7f0903c6;
        public static final int tag_transition_group = 0x7f0903d2;
        public static final int text = 0x7f0903da;
        public static final int text2 = 0x7f0903db;
        public static final int time = 0x7f0903e1;
        public static final int title = 0x7f0903e2;
        public static final int top = 0x7f0903e7;

        private id() {
        }
    }

    public static final class layout {


        public static final int lzxsdk_ad_act_ad_webview = 0x7f0b0061;


        public static final int notification_action = 0x7f0b00db;
        public static final int notification_action_tombstone = 0x7f0b00dc;
        public static final int notification_media_action = 0x7f0b00de;
        public static final int notification_media_cancel_action = 0x7f0b00df;
        public static final int notification_template_big_media = 0x7f0b00e0;
        public static final int notification_template_big_media_custom = 0x7f0b00e1;
        public static final int notification_template_big_media_narrow = 0x7f0b00e2;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b00e3;
        public static final int notification_template_custom_big = 0x7f0b00e4;
        public static final int notification_template_icon_group = 0x7f0b00e5;
        public static final int notification_template_lines_media = 0x7f0b00e6;
        public static final int notification_template_media = 0x7f0b00e7;
        public static final int notification_template_media_custom = 0x7f0b00e8;
        public static final int notification_template_part_chronometer = 0x7f0b00e9;
        public static final int notification_template_part_time = 0x7f0b00ea;

        private layout() {
        }
    }

    public static final class style {


        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0183;
        public static final int Widget_Compat_NotificationActionText = 0x7f0e0184;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0e0190;


        public static final int TextAppearance_Compat_Notification = 0x7f0e0103;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0e0104;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e0105;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e0106;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e0107;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0e0108;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0109;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e010a;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0e010b;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e010c;

        private style() {
        }
    }

    public static final class dimen {


        public static final int compat_button_inset_horizontal_material = 0x7f070052;
        public static final int compat_button_inset_vertical_material = 0x7f070053;
        public static final int compat_button_padding_horizontal_material = 0x7f070054;
        public static final int compat_button_padding_vertical_material = 0x7f070055;
        public static final int compat_control_corner_material = 0x7f070056;


        public static final int notification_action_icon_size = 0x7f070124;
        public static final int notification_action_text_size = 0x7f070125;
        public static final int notification_big_circle_margin = 0x7f070126;
        public static final int notification_content_margin_start = 0x7f070127;
        public static final int notification_large_icon_height = 0x7f070128;
        public static final int notification_large_icon_width = 0x7f070129;
        public static final int notification_main_column_padding_top = 0x7f07012a;
        public static final int notification_media_narrow_margin = 0x7f07012b;
        public static final int notification_right_icon_size = 0x7f07012c;
        public static final int notification_right_side_padding_top = 0x7f07012d;
        public static final int notification_small_icon_background_padding = 0x7f07012e;
        public static final int notification_small_icon_size_as_large = 0x7f07012f;
        public static final int notification_subtext_size = 0x7f070130;
        public static final int notification_top_pad = 0x7f070131;
        public static final int notification_top_pad_large_text = 0x7f070132;

        private dimen() {
        }
    }

    public static final class integer {


        public static final int cancel_button_image_alpha = 0x7f0a0004;


        public static final int status_bar_notification_info_maxnum = 0x7f0a0009;

        private integer() {
        }
    }

    public static final class color {


        public static final int notification_action_color_filter = 0x7f060075;
        public static final int notification_icon_bg_color = 0x7f060076;
        public static final int notification_material_background_media_default_color = 0x7f060077;
        public static final int primary_text_default_material_dark = 0x7f06007d;
        public static final int ripple_material_light = 0x7f06009c;
        public static final int secondary_text_default_material_dark = 0x7f0600a1;
        public static final int secondary_text_default_material_light = 0x7f0600a2;

        private color() {
        }
    }

    public static final class attr {


        public static final int alpha = 0x7f040029;


        public static final int coordinatorLayoutStyle = 0x7f04009a;


        public static final int font = 0x7f0400c9;
        public static final int fontProviderAuthority = 0x7f0400cb;
        public static final int fontProviderCerts = 0x7f0400cc;
        public static final int fontProviderFetchStrategy = 0x7f0400cd;
        public static final int fontProviderFetchTimeout = 0x7f0400ce;
        public static final int fontProviderPackage = 0x7f0400cf;
        public static final int fontProviderQuery = 0x7f0400d0;
        public static final int fontStyle = 0x7f0400d1;
        public static final int fontWeight = 0x7f0400d2;


        public static final int keylines = 0x7f0400f5;


        public static final int layout_anchor = 0x7f0400f8;
        public static final int layout_anchorGravity = 0x7f0400f9;
        public static final int layout_behavior = 0x7f0400fa;
        public static final int layout_dodgeInsetEdges = 0x7f040126;
        public static final int layout_insetEdge = 0x7f04012f;
        public static final int layout_keyline = 0x7f040130;


        public static final int statusBarBackground = 0x7f040194;

        private attr() {
        }
    }

    public static final class string {


        public static final int app_name = 0x7f0d0027;


        public static final int status_bar_notification_info_overflow = 0x7f0d00d8;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {android.R.attr.color, android.R.attr.alpha, 0x7f040029};
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_alpha = 2;
        public static final int[] CoordinatorLayout = {0x7f0400f5, 0x7f040194};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout_Layout = {android.R.attr.layout_gravity, 0x7f0400f8,
                0x7f0400f9, 0x7f0400fa, 0x7f040126, 0x7f04012f, 0x7f040130};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] FontFamily = {0x7f0400cb, 0x7f0400cc, 0x7f0400cd,
                0x7f0400ce, 0x7f0400cf, 0x7f0400d0};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
                0x7f0400c9, 0x7f0400d1, 0x7f0400d2};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        private styleable() {
        }
    }
}
