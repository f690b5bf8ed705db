package com.sankuai.titans.config;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static final int font = 0x7f040121;
        public static final int fontProviderAuthority = 0x7f040123;
        public static final int fontProviderCerts = 0x7f040124;
        public static final int fontProviderFetchStrategy = 0x7f040125;
        public static final int fontProviderFetchTimeout = 0x7f040126;
        public static final int fontProviderPackage = 0x7f040127;
        public static final int fontProviderQuery = 0x7f040128;
        public static final int fontStyle = 0x7f040129;
        public static final int fontWeight = 0x7f04012a;
    }

    public static final class bool {
        private bool() {}
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class color {
        private color() {}
        public static final int notification_action_color_filter = 0x7f0602c2;
        public static final int notification_icon_bg_color = 0x7f0602c3;
        public static final int notification_material_background_media_default_color = 0x7f0602c4;
        public static final int primary_text_default_material_dark = 0x7f060338;
        public static final int ripple_material_light = 0x7f060386;
        public static final int secondary_text_default_material_dark = 0x7f060394;
        public static final int secondary_text_default_material_light = 0x7f060395;
    }

    public static final class dimen {
        private dimen() {}
        public static final int compat_button_inset_horizontal_material = 0x7f070099;
        public static final int compat_button_inset_vertical_material = 0x7f07009a;
        public static final int compat_button_padding_horizontal_material = 0x7f07009b;
        public static final int compat_button_padding_vertical_material = 0x7f07009c;
        public static final int compat_control_corner_material = 0x7f07009d;
        public static final int notification_action_icon_size = 0x7f0700fd;
        public static final int notification_action_text_size = 0x7f0700fe;
        public static final int notification_big_circle_margin = 0x7f0700ff;
        public static final int notification_content_margin_start = 0x7f070100;
        public static final int notification_large_icon_height = 0x7f070101;
        public static final int notification_large_icon_width = 0x7f070102;
        public static final int notification_main_column_padding_top = 0x7f070103;
        public static final int notification_media_narrow_margin = 0x7f070104;
        public static final int notification_right_icon_size = 0x7f070105;
        public static final int notification_right_side_padding_top = 0x7f070106;
        public static final int notification_small_icon_background_padding = 0x7f070107;
        public static final int notification_small_icon_size_as_large = 0x7f070108;
        public static final int notification_subtext_size = 0x7f070109;
        public static final int notification_top_pad = 0x7f07010a;
        public static final int notification_top_pad_large_text = 0x7f07010b;
    }

    public static final class drawable {
        private drawable() {}
        public static final int commonutil_default_text_color = 0x7f080196;
        public static final int commonutil_dialog_body = 0x7f080197;
        public static final int commonutil_ic_progress = 0x7f080198;
        public static final int commonutil_progress_bar = 0x7f080199;
        public static final int notification_action_background = 0x7f0804f7;
        public static final int notification_bg = 0x7f0804f8;
        public static final int notification_bg_low = 0x7f0804f9;
        public static final int notification_bg_low_normal = 0x7f0804fa;
        public static final int notification_bg_low_pressed = 0x7f0804fb;
        public static final int notification_bg_normal = 0x7f0804fc;
        public static final int notification_bg_normal_pressed = 0x7f0804fd;
        public static final int notification_icon_background = 0x7f0804fe;
        public static final int notification_template_icon_bg = 0x7f0804ff;
        public static final int notification_template_icon_low_bg = 0x7f080500;
        public static final int notification_tile_bg = 0x7f080501;
        public static final int notify_panel_notification_icon_bg = 0x7f080502;
    }

    public static final class id {
        private id() {}
        public static final int action0 = 0x7f090011;
        public static final int action_container = 0x7f09001b;
        public static final int action_divider = 0x7f09001e;
        public static final int action_image = 0x7f090020;
        public static final int action_text = 0x7f090027;
        public static final int actions = 0x7f090029;
        public static final int async = 0x7f090062;
        public static final int blocking = 0x7f09007e;
        public static final int cancel_action = 0x7f090115;
        public static final int chronometer = 0x7f090159;
        public static final int end_padder = 0x7f0901e4;
        public static final int forever = 0x7f09022c;
        public static final int icon = 0x7f090267;
        public static final int icon_group = 0x7f09026a;
        public static final int info = 0x7f0902a6;
        public static final int italic = 0x7f0902b5;
        public static final int line1 = 0x7f090337;
        public static final int line3 = 0x7f090338;
        public static final int media_actions = 0x7f090382;
        public static final int normal = 0x7f0904fd;
        public static final int notification_background = 0x7f0904fe;
        public static final int notification_main_column = 0x7f090500;
        public static final int notification_main_column_container = 0x7f090501;
        public static final int right_icon = 0x7f090621;
        public static final int right_side = 0x7f090622;
        public static final int status_bar_latest_event_content = 0x7f0906b7;
        public static final int text = 0x7f0906d7;
        public static final int text2 = 0x7f0906d9;
        public static final int time = 0x7f0906ed;
        public static final int title = 0x7f090704;
    }

    public static final class integer {
        private integer() {}
        public static final int cancel_button_image_alpha = 0x7f0a0004;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0011;
    }

    public static final class layout {
        private layout() {}
        public static final int notification_action = 0x7f0b0146;
        public static final int notification_action_tombstone = 0x7f0b0147;
        public static final int notification_media_action = 0x7f0b0148;
        public static final int notification_media_cancel_action = 0x7f0b0149;
        public static final int notification_template_big_media = 0x7f0b014a;
        public static final int notification_template_big_media_custom = 0x7f0b014b;
        public static final int notification_template_big_media_narrow = 0x7f0b014c;
        public static final int notification_template_big_media_narrow_custom = 0x7f0b014d;
        public static final int notification_template_custom_big = 0x7f0b014e;
        public static final int notification_template_icon_group = 0x7f0b014f;
        public static final int notification_template_lines_media = 0x7f0b0150;
        public static final int notification_template_media = 0x7f0b0151;
        public static final int notification_template_media_custom = 0x7f0b0152;
        public static final int notification_template_part_chronometer = 0x7f0b0153;
        public static final int notification_template_part_time = 0x7f0b0154;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 0x7f0f004a;
        public static final int commonutil_aftertomorrow = 0x7f0f00ae;
        public static final int commonutil_complete = 0x7f0f00af;
        public static final int commonutil_confirm = 0x7f0f00b0;
        public static final int commonutil_data_loading = 0x7f0f00b1;
        public static final int commonutil_day = 0x7f0f00b2;
        public static final int commonutil_friday = 0x7f0f00b3;
        public static final int commonutil_hour = 0x7f0f00b4;
        public static final int commonutil_hr = 0x7f0f00b5;
        public static final int commonutil_min = 0x7f0f00b6;
        public static final int commonutil_minute = 0x7f0f00b7;
        public static final int commonutil_monday = 0x7f0f00b8;
        public static final int commonutil_month = 0x7f0f00b9;
        public static final int commonutil_noupdatelasttime = 0x7f0f00ba;
        public static final int commonutil_saturday = 0x7f0f00bb;
        public static final int commonutil_second = 0x7f0f00bc;
        public static final int commonutil_sunday = 0x7f0f00bd;
        public static final int commonutil_thursday = 0x7f0f00be;
        public static final int commonutil_today = 0x7f0f00bf;
        public static final int commonutil_tomorrow = 0x7f0f00c0;
        public static final int commonutil_tuesday = 0x7f0f00c1;
        public static final int commonutil_wednesday = 0x7f0f00c2;
        public static final int commonutil_week = 0x7f0f00c3;
        public static final int commonutil_year = 0x7f0f00c4;
        public static final int commonutil_yesterday = 0x7f0f00c5;
        public static final int commonutil_zhou = 0x7f0f00c6;
        public static final int status_bar_notification_info_overflow = 0x7f0f04d1;
    }

    public static final class style {
        private style() {}
        public static final int TextAppearance_Compat_Notification = 0x7f100172;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f100173;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f100174;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f100175;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f100176;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f100177;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f100178;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f100179;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f10017a;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f10017b;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f10021d;
        public static final int Widget_Compat_NotificationActionText = 0x7f10021e;
        public static final int commonutil_giftcardDialog = 0x7f100247;
        public static final int commonutil_progress_bar_style_small = 0x7f100248;
        public static final int commonutil_text_black = 0x7f100249;
        public static final int commonutil_text_black_large = 0x7f10024a;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] FontFamily = { 0x7f040123, 0x7f040124, 0x7f040125, 0x7f040126, 0x7f040127, 0x7f040128 };
        public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x7f040121, 0x7f040129, 0x7f04012a };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
