package com.lms.customprogress;

public final class R {
    public static final class anim {
        public static final int spinner = 0x7f040000;
        public static final int spinner_black = 0x7f040001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f05000d;
        public static final int activity_vertical_margin = 0x7f05000e;
    }
    public static final class drawable {
        public static final int custom_progress_bg = 0x7f02002e;
        public static final int ic_launcher = 0x7f020050;
        public static final int spinner_0 = 0x7f020087;
        public static final int spinner_00 = 0x7f020088;
        public static final int spinner_01 = 0x7f020089;
        public static final int spinner_010 = 0x7f02008a;
        public static final int spinner_011 = 0x7f02008b;
        public static final int spinner_02 = 0x7f02008c;
        public static final int spinner_03 = 0x7f02008d;
        public static final int spinner_04 = 0x7f02008e;
        public static final int spinner_05 = 0x7f02008f;
        public static final int spinner_06 = 0x7f020090;
        public static final int spinner_07 = 0x7f020091;
        public static final int spinner_08 = 0x7f020092;
        public static final int spinner_09 = 0x7f020093;
        public static final int spinner_1 = 0x7f020094;
        public static final int spinner_10 = 0x7f020095;
        public static final int spinner_11 = 0x7f020096;
        public static final int spinner_2 = 0x7f020097;
        public static final int spinner_3 = 0x7f020098;
        public static final int spinner_4 = 0x7f020099;
        public static final int spinner_5 = 0x7f02009a;
        public static final int spinner_6 = 0x7f02009b;
        public static final int spinner_7 = 0x7f02009c;
        public static final int spinner_8 = 0x7f02009d;
        public static final int spinner_9 = 0x7f02009e;
    }
    public static final class id {
        public static final int action_settings = 0x7f0a00b1;
        public static final int ll_progress = 0x7f0a0006;
        public static final int message = 0x7f0a0010;
        public static final int spinnerImageView = 0x7f0a0046;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030004;
        public static final int custom_progress = 0x7f03001d;
    }
    public static final class menu {
        public static final int main = 0x7f090000;
    }
    public static final class string {
        public static final int action_settings = 0x7f07001a;
        public static final int app_name = 0x7f070019;
        public static final int hello_world = 0x7f07001b;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080002;
        public static final int AppTheme = 0x7f080003;
        public static final int CustomProgress = 0x7f080004;
    }
}
