package com.dorrobex.modulefloatwebview;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int font = 0x7f020007;
        public static final int fontProviderAuthority = 0x7f020008;
        public static final int fontProviderCerts = 0x7f020009;
        public static final int fontProviderFetchStrategy = 0x7f02000a;
        public static final int fontProviderFetchTimeout = 0x7f02000b;
        public static final int fontProviderPackage = 0x7f02000c;
        public static final int fontProviderQuery = 0x7f02000d;
        public static final int fontStyle = 0x7f02000e;
        public static final int fontWeight = 0x7f02000f;
    }

    public static final class bool {

        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 0x7f030000;
    }

    public static final class color {

        private color() {
        }

        public static final int notification_action_color_filter = 0x7f040035;
        public static final int notification_icon_bg_color = 0x7f040036;
        public static final int primary_text_default_material_dark = 0x7f040038;
        public static final int ripple_material_light = 0x7f04003a;
        public static final int secondary_text_default_material_dark = 0x7f04003b;
        public static final int secondary_text_default_material_light = 0x7f04003c;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 0x7f050009;
        public static final int compat_button_inset_vertical_material = 0x7f05000a;
        public static final int compat_button_padding_horizontal_material = 0x7f05000b;
        public static final int compat_button_padding_vertical_material = 0x7f05000c;
        public static final int compat_control_corner_material = 0x7f05000d;
        public static final int notification_action_icon_size = 0x7f05002c;
        public static final int notification_action_text_size = 0x7f05002d;
        public static final int notification_big_circle_margin = 0x7f05002e;
        public static final int notification_content_margin_start = 0x7f05002f;
        public static final int notification_large_icon_height = 0x7f050030;
        public static final int notification_large_icon_width = 0x7f050031;
        public static final int notification_main_column_padding_top = 0x7f050032;
        public static final int notification_media_narrow_margin = 0x7f050033;
        public static final int notification_right_icon_size = 0x7f050034;
        public static final int notification_right_side_padding_top = 0x7f050035;
        public static final int notification_small_icon_background_padding = 0x7f050036;
        public static final int notification_small_icon_size_as_large = 0x7f050037;
        public static final int notification_subtext_size = 0x7f050038;
        public static final int notification_top_pad = 0x7f050039;
        public static final int notification_top_pad_large_text = 0x7f05003a;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int notification_action_background = 0x7f060061;
        public static final int notification_bg = 0x7f060062;
        public static final int notification_bg_low = 0x7f060063;
        public static final int notification_bg_low_normal = 0x7f060064;
        public static final int notification_bg_low_pressed = 0x7f060065;
        public static final int notification_bg_normal = 0x7f060066;
        public static final int notification_bg_normal_pressed = 0x7f060067;
        public static final int notification_icon_background = 0x7f060068;
        public static final int notification_template_icon_bg = 0x7f060069;
        public static final int notification_template_icon_low_bg = 0x7f06006a;
        public static final int notification_tile_bg = 0x7f06006b;
        public static final int notify_panel_notification_icon_bg = 0x7f06006c;
    }

    public static final class id {

        private id() {
        }

        public static final int action_container = 0x7f070001;
        public static final int action_divider = 0x7f070002;
        public static final int action_image = 0x7f070003;
        public static final int action_text = 0x7f070005;
        public static final int actions = 0x7f070006;
        public static final int async = 0x7f070009;
        public static final int blocking = 0x7f07000c;
        public static final int chronometer = 0x7f07001e;
        public static final int forever = 0x7f070030;
        public static final int icon = 0x7f070033;
        public static final int icon_group = 0x7f070034;
        public static final int image = 0x7f070038;
        public static final int info = 0x7f07003f;
        public static final int italic = 0x7f070040;
        public static final int line1 = 0x7f07004f;
        public static final int line3 = 0x7f070050;
        public static final int none = 0x7f070070;
        public static final int normal = 0x7f070071;
        public static final int notification_background = 0x7f070072;
        public static final int notification_main_column = 0x7f070073;
        public static final int notification_main_column_container = 0x7f070074;
        public static final int right_icon = 0x7f07007a;
        public static final int right_side = 0x7f07007c;
        public static final int text = 0x7f070090;
        public static final int text2 = 0x7f070091;
        public static final int time = 0x7f070093;
        public static final int title = 0x7f070095;
    }

    public static final class integer {

        private integer() {
        }

        public static final int cancel_button_image_alpha = 0x7f080000;
        public static final int status_bar_notification_info_maxnum = 0x7f080002;
    }

    public static final class layout {

        private layout() {
        }

        public static final int notification_action = 0x7f090026;
        public static final int notification_action_tombstone = 0x7f090027;
        public static final int notification_template_custom_big = 0x7f09002e;
        public static final int notification_template_icon_group = 0x7f09002f;
        public static final int notification_template_part_chronometer = 0x7f090033;
        public static final int notification_template_part_time = 0x7f090034;
    }

    public static final class string {

        private string() {
        }

        public static final int status_bar_notification_info_overflow = 0x7f0d00b3;
    }

    public static final class style {

        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 0x7f0e0008;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0e0009;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e000b;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0e000e;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0010;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0012;
        public static final int Widget_Compat_NotificationActionText = 0x7f0e0013;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] FontFamily = {
                0x7f020008, 0x7f020009, 0x7f02000a, 0x7f02000b,
                0x7f02000c, 0x7f02000d
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                0x7f020007, 0x7f02000e, 0x7f02000f
        };
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }
}
