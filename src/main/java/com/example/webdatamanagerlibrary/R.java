package com.example.webdatamanagerlibrary;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090037;
        public static final int activity_vertical_margin=0x7f090038;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200d6;
    }
    public static final class layout {
        public static final int activity_main=0x7f030024;
    }
    public static final class string {
        public static final int action_settings=0x7f060037;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060036;
    }
}
