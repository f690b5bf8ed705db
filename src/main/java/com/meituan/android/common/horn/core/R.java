package com.meituan.android.common.horn.core;

public final class R {

    // 样式相关
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755378;
        public static final int TextAppearance_Compat_Notification_Info = 2131755379;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755380;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755381;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755382;
        public static final int TextAppearance_Compat_Notification_Media = 2131755383;
        public static final int TextAppearance_Compat_Notification_Time = 2131755384;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755385;
        public static final int TextAppearance_Compat_Notification_Title = 2131755386;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755387;
        public static final int Widget_Compat_NotificationActionContainer = 2131755549;
        public static final int Widget_Compat_NotificationActionText = 2131755550;
        public static final int commonutil_giftcardDialog = 2131755591;
        public static final int commonutil_progress_bar_style_small = 2131755592;
        public static final int commonutil_text_black = 2131755593;
        public static final int commonutil_text_black_large = 2131755594;

        private style() {}
    }
    
    // 字符串資源
    public static final class string {
        public static final int app_name = 2131689546;
        public static final int commonutil_aftertomorrow = 2131689646;
        public static final int commonutil_complete = 2131689647;
        public static final int commonutil_confirm = 2131689648;
        public static final int commonutil_data_loading = 2131689649;
        public static final int commonutil_day = 2131689650;
        public static final int commonutil_friday = 2131689651;
        public static final int commonutil_hour = 2131689652;
        public static final int commonutil_hr = 2131689653;
        public static final int commonutil_min = 2131689654;
        public static final int commonutil_minute = 2131689655;
        public static final int commonutil_monday = 2131689656;
        public static final int commonutil_month = 2131689657;
        public static final int commonutil_noupdatelasttime = 2131689658;
        public static final int commonutil_saturday = 2131689659;
        public static final int commonutil_second = 2131689660;
        public static final int commonutil_sunday = 2131689661;
        public static final int commonutil_thursday = 2131689662;
        public static final int commonutil_today = 2131689663;
        public static final int commonutil_tomorrow = 2131689664;
        public static final int commonutil_tuesday = 2131689665;
        public static final int commonutil_wednesday = 2131689666;
        public static final int commonutil_week = 2131689667;
        public static final int commonutil_year = 2131689668;
        public static final int commonutil_yesterday = 2131689669;
        public static final int commonutil_zhou = 2131689670;
        public static final int status_bar_notification_info_overflow = 2131690705;

        private string() {}
    }
    
    // 布局資源
    public static final class layout {
        public static final int notification_action = 2131427654;
        public static final int notification_action_tombstone = 2131427655;
        public static final int notification_media_action = 2131427656;
        public static final int notification_media_cancel_action = 2131427657;
        public static final int notification_template_big_media = 2131427658;
        public static final int notification_template_big_media_custom = 2131427659;
        public static final int notification_template_big_media_narrow = 2131427660;
        public static final int notification_template_big_media_narrow_custom = 2131427661;
        public static final int notification_template_custom_big = 2131427662;
        public static final int notification_template_icon_group = 2131427663;
        public static final int notification_template_lines_media = 2131427664;
        public static final int notification_template_media = 2131427665;
        public static final int notification_template_media_custom = 2131427666;
        public static final int notification_template_part_chronometer = 2131427667;
        public static final int notification_template_part_time = 2131427668;

        private layout() {}
    }
    
    // ID 資源
    public static final class id {
        public static final int action0 = 2131296273;
        public static final int action_container = 2131296283;
        public static final int action_divider = 2131296286;
        public static final int action_image = 2131296288;
        public static final int action_text = 2131296295;
        public static final int actions = 2131296297;
        public static final int async = 2131296354;
        public static final int blocking = 2131296382;
        public static final int cancel_action = 2131296533;
        public static final int chronometer = 2131296601;
        public static final int end_padder = 2131296740;
        public static final int forever = 2131296812;
        public static final int icon = 2131296871;
        public static final int icon_group = 2131296874;
        public static final int info = 2131296934;
        public static final int italic = 2131296949;
        public static final int line1 = 2131297079;
        public static final int line3 = 2131297080;
        public static final int media_actions = 2131297154;
        public static final int normal = 2131297533;
        public static final int notification_background = 2131297534;
        public static final int notification_main_column = 2131297536;
        public static final int notification_main_column_container = 2131297537;
        public static final int right_icon = 2131297825;
        public static final int right_side = 2131297826;
        public static final int status_bar_latest_event_content = 2131297975;
        public static final int text = 2131298007;
        public static final int text2 = 2131298009;
        public static final int time = 2131298029;
        public static final int title = 2131298052;

        private id() {}
    }
    
    // 整數資源
    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361809;

        private integer() {}
    }
    
    // 顏色資源
    public static final class color {
        public static final int notification_action_color_filter = 2131100354;
        public static final int notification_icon_bg_color = 2131100355;
        public static final int notification_material_background_media_default_color = 2131100356;
        public static final int primary_text_default_material_dark = 2131100472;
        public static final int ripple_material_light = 2131100550;
        public static final int secondary_text_default_material_dark = 2131100564;
        public static final int secondary_text_default_material_light = 2131100565;

        private color() {}
    }
    
    // 尺寸資源
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165337;
        public static final int compat_button_inset_vertical_material = 2131165338;
        public static final int compat_button_padding_horizontal_material = 2131165339;
        public static final int compat_button_padding_vertical_material = 2131165340;
        public static final int compat_control_corner_material = 2131165341;
        public static final int notification_action_icon_size = 2131165437;
        public static final int notification_action_text_size = 2131165438;
        public static final int notification_big_circle_margin = 2131165439;
        public static final int notification_content_margin_start = 2131165440;
        public static final int notification_large_icon_height = 2131165441;
        public static final int notification_large_icon_width = 2131165442;
        public static final int notification_main_column_padding_top = 2131165443;
        public static final int notification_media_narrow_margin = 2131165444;
        public static final int notification_right_icon_size = 2131165445;
        public static final int notification_right_side_padding_top = 2131165446;
        public static final int notification_small_icon_background_padding = 2131165447;
        public static final int notification_small_icon_size_as_large = 2131165448;
        public static final int notification_subtext_size = 2131165449;
        public static final int notification_top_pad = 2131165450;
        public static final int notification_top_pad_large_text = 2131165451;

        private dimen() {}
    }
    
    // 屬性資源
    public static final class attr {
        public static final int font = 2130968865;
        public static final int fontProviderAuthority = 2130968867;
        public static final int fontProviderCerts = 2130968868;
        public static final int fontProviderFetchStrategy = 2130968869;
        public static final int fontProviderFetchTimeout = 2130968870;
        public static final int fontProviderPackage = 2130968871;
        public static final int fontProviderQuery = 2130968872;
        public static final int fontStyle = 2130968873;
        public static final int fontWeight = 2130968874;

        private attr() {}
    }
    
    // 圖形資源
    public static final class drawable {
        public static final int commonutil_default_text_color = 2131231126;
        public static final int commonutil_dialog_body = 2131231127;
        public static final int commonutil_ic_progress = 2131231128;
        public static final int commonutil_progress_bar = 2131231129;
        public static final int notification_action_background = 2131231991;
        public static final int notification_bg = 2131231992;
        public static final int notification_bg_low = 2131231993;
        public static final int notification_bg_low_normal = 2131231994;
        public static final int notification_bg_low_pressed = 2131231995;
        public static final int notification_bg_normal = 2131231996;
        public static final int notification_bg_normal_pressed = 2131231997;
        public static final int notification_icon_background = 2131231998;
        public static final int notification_template_icon_bg = 2131231999;
        public static final int notification_template_icon_low_bg = 2131232000;
        public static final int notification_tile_bg = 2131232001;
        public static final int notify_panel_notification_icon_bg = 2131232002;

        private drawable() {}
    }
    
    // 布林值資源
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {}
    }
    
    // 樣式可設定值
    public static final class styleable {
        public static final int[] FontFamily = {2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968865, 2130968873, 2130968874};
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
        
        private styleable() {}
    }

    private R() {}
}
