package com.garvador.app.TabWidget;

public final class R {
    public static final class color {
        public static final int tab_color_green = 0x7f080045;
        public static final int tab_color_green_dark = 0x7f080047;
        public static final int tab_color_green_dark_light = 0x7f080048;
        public static final int tab_color_green_light = 0x7f080046;
        public static final int tab_textcolor_dark = 0x7f080043;
        public static final int tab_textcolor_light = 0x7f080044;
    }
    public static final class dimen {
        public static final int padding_large = 0x7f0900a2;
        public static final int padding_medium = 0x7f0900a1;
        public static final int padding_small = 0x7f0900a0;
        public static final int tab_height = 0x7f0900a4;
        public static final int tab_padding = 0x7f0900a3;
        public static final int tab_width = 0x7f0900a5;
    }
    public static final class drawable {
        public static final int btn_green_day_d = 0x7f02005e;
        public static final int btn_green_day_n = 0x7f02005f;
        public static final int btn_green_day_p = 0x7f020060;
        public static final int btn_green_night_d = 0x7f020061;
        public static final int btn_green_night_n = 0x7f020062;
        public static final int btn_green_night_p = 0x7f020063;
        public static final int btn_normal_day_d = 0x7f020064;
        public static final int btn_normal_day_n = 0x7f020065;
        public static final int btn_normal_day_p = 0x7f020066;
        public static final int btn_normal_night_d = 0x7f020067;
        public static final int btn_normal_night_n = 0x7f020068;
        public static final int btn_normal_night_p = 0x7f020069;
        public static final int ic_action_search = 0x7f0200d5;
        public static final int ic_launcher = 0x7f0200d6;
        public static final int list_box_9 = 0x7f020101;
        public static final int radio_tab_begin_checked = 0x7f020147;
        public static final int radio_tab_begin_checked_dark = 0x7f020148;
        public static final int radio_tab_begin_normal = 0x7f020149;
        public static final int radio_tab_begin_normal_dark = 0x7f02014a;
        public static final int radio_tab_center_checked = 0x7f02014b;
        public static final int radio_tab_center_checked_dark = 0x7f02014c;
        public static final int radio_tab_center_normal = 0x7f02014d;
        public static final int radio_tab_center_normal_dark = 0x7f02014e;
        public static final int radio_tab_end_checked = 0x7f02014f;
        public static final int radio_tab_end_checked_dark = 0x7f020150;
        public static final int radio_tab_end_normal = 0x7f020151;
        public static final int radio_tab_end_normal_dark = 0x7f020152;
        public static final int radio_tab_single_checked = 0x7f020153;
        public static final int radio_tab_single_checked_dark = 0x7f020154;
        public static final int radio_tab_single_normal = 0x7f020155;
        public static final int radio_tab_single_normal_dark = 0x7f020156;
        public static final int radio_tab_statu = 0x7f020157;
        public static final int radio_tab_statu_dark = 0x7f020158;
        public static final int radio_tab_statu_light = 0x7f020159;
        public static final int side_shadow_9 = 0x7f020187;
        public static final int tab_line_dark = 0x7f0201cc;
        public static final int tab_line_light = 0x7f0201cb;
        public static final int tab_text_color_selector = 0x7f02018f;
        public static final int video_tab_checked = 0x7f0201c8;
        public static final int video_tab_normal = 0x7f0201ca;
    }
    public static final class id {
        public static final int LinearLayout1 = 0x7f0c006d;
        public static final int RelativeLayout1 = 0x7f0c007a;
        public static final int menu_settings = 0x7f0c019c;
        public static final int radioButton1 = 0x7f0c0195;
        public static final int radioButton2 = 0x7f0c0196;
        public static final int radioButton3 = 0x7f0c0197;
        public static final int radioButton4 = 0x7f0c0198;
        public static final int radioButton5 = 0x7f0c0199;
        public static final int radioGroupEx1 = 0x7f0c0194;
        public static final int scrollView1 = 0x7f0c007b;
        public static final int tabExVertical1 = 0x7f0c007c;
        public static final int textView1 = 0x7f0c0057;
        public static final int textView_line = 0x7f0c019a;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030024;
        public static final int activity_test_tab_vertical = 0x7f030027;
        public static final int view_radio_button = 0x7f030068;
        public static final int view_tab_tab = 0x7f030069;
    }
    public static final class menu {
        public static final int activity_main = 0x7f0e0000;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int hello_world = 0x7f060036;
        public static final int menu_settings = 0x7f06009a;
        public static final int title_activity_main = 0x7f06009b;
        public static final int title_tab_vertical_lecture = 0x7f06009c;
        public static final int title_tab_vertical_mlt = 0x7f06009e;
        public static final int title_tab_vertical_practice = 0x7f0600a0;
        public static final int title_tab_vertical_true = 0x7f06009d;
        public static final int title_tab_vertical_video = 0x7f06009f;
    }
    public static final class style {
        public static final int AppTheme = 0x7f070001;
        public static final int tab_style = 0x7f070091;
    }
}
