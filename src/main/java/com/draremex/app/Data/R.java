package com.draremex.app.Data;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f0200d7;
    }
    public static final class layout {
        public static final int main=0x7f030041;
        public static final int main_activity=0x7f030042;
    }
    public static final class id {
        public static final int editTextNote=0x7f0c00d9;
        public static final int buttonAdd = 0x7f0c00da;
        public static final int linearLayout1 = 0x7f0c008f;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
}
