package com.sankuai.meituan.android.ui.widget;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689546;
        public static final int status_bar_notification_info_overflow = 2131690705;


        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755378;
        public static final int TextAppearance_Compat_Notification_Info = 2131755379;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755381;
        public static final int TextAppearance_Compat_Notification_Time = 2131755384;
        public static final int TextAppearance_Compat_Notification_Title = 2131755386;
        public static final int ToastCompat = 2131755443;
        public static final int ToastCompat_Animation = 2131755444;
        public static final int Widget_Compat_NotificationActionContainer = 2131755549;
        public static final int Widget_Compat_NotificationActionText = 2131755550;
        public static final int Widget_Snackbar = 2131755563;


        private style() {
        }
    }

    public static final class styleable {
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
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};


        private styleable() {
        }
    }

    public static final class layout {

        public static final int notification_action = 2131427654;
        public static final int notification_action_tombstone = 2131427655;
        public static final int notification_template_custom_big = 2131427662;
        public static final int notification_template_icon_group = 2131427663;
        public static final int notification_template_part_chronometer = 2131427667;
        public static final int notification_template_part_time = 2131427668;
        public static final int snackbar_design_layout_include_mt;
        public static final int snackbar_design_layout_mt;

        static {
            snackbar_design_layout_include_mt = 2131427775;
            snackbar_design_layout_mt = 2131427776;
        }


        private layout() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361809;


        private integer() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296283;
        public static final int action_divider = 2131296286;
        public static final int action_image = 2131296288;
        public static final int action_text = 2131296295;
        public static final int actions = 2131296297;
        public static final int async = 2131296354;
        public static final int blocking = 2131296382;
        public static final int chronometer = 2131296601;
        public static final int forever = 2131296812;
        public static final int icon = 2131296871;
        public static final int icon_group = 2131296874;
        public static final int info = 2131296934;
        public static final int italic = 2131296949;
        public static final int line1 = 2131297079;
        public static final int line3 = 2131297080;
        public static final int normal = 2131297533;
        public static final int notification_background = 2131297534;
        public static final int notification_main_column = 2131297536;
        public static final int notification_main_column_container = 2131297537;
        public static final int right_icon = 2131297825;
        public static final int right_side = 2131297826;
        public static final int snackbar_action;
        public static final int snackbar_text;
        public static final int text = 2131298007;
        public static final int text2 = 2131298009;
        public static final int time = 2131298029;
        public static final int title = 2131298052;

        static {
            snackbar_action = 2131297946;
            snackbar_text = 2131297949;
        }


        private id() {
        }
    }

    public static final class drawable {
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
        public static final int snackbar_design_background_mt = 2131232232;


        private drawable() {
        }
    }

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
        public static final int snackbar_design_background_corner_radius_mt = 2131165516;
        public static final int snackbar_design_extra_spacing_horizontal_mt = 2131165517;
        public static final int snackbar_design_icon_message_margin_mt;
        public static final int snackbar_design_icon_minwidth_mt;
        public static final int snackbar_design_icon_padding_vertical_mt;
        public static final int snackbar_design_max_width_mt = 2131165521;
        public static final int snackbar_design_message_icon_padding_mt;
        public static final int snackbar_design_min_width_mt = 2131165523;
        public static final int snackbar_design_padding_horizontal_mt = 2131165524;
        public static final int snackbar_design_padding_vertical_2lines_mt;
        public static final int snackbar_design_padding_vertical_mt;

        static {
            snackbar_design_icon_message_margin_mt = 2131165518;
            snackbar_design_icon_minwidth_mt = 2131165519;
            snackbar_design_icon_padding_vertical_mt = 2131165520;
            snackbar_design_message_icon_padding_mt = 2131165522;
            snackbar_design_padding_vertical_2lines_mt = 2131165525;
            snackbar_design_padding_vertical_mt = 2131165526;
        }


        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100354;
        public static final int notification_icon_bg_color = 2131100355;
        public static final int ripple_material_light = 2131100550;
        public static final int secondary_text_default_material_light = 2131100565;
        public static final int snackbar_design_background_color_mt = 2131100579;


        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;


        private bool() {
        }
    }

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


        private attr() {
        }
    }

    public static final class anim {
        public static final int toast_enter = 2130772061;
        public static final int toast_exit = 2130772062;


        private anim() {
        }
    }
}
