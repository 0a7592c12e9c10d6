package com.example.qianguolib_2_6;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2131230768;
    }

    public static final class style {
        public static final int AppBaseTheme = 2130903052;
        public static final int AppTheme = 2130903053;
    }

    public static final class string {
        public static final int app_name = 2130968586;
    }
}
