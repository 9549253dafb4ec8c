package com.sollario.httputils;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ic_action_search=0x7f0801fb;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name=0x7f130091;
        public static final int intentChooser_sendReportUsing=0x7f1302b3;
        public static final int intentChooser_shareVia=0x7f1302b4;
        public static final int intentChooser_urls=0x7f1302b5;
        public static final int urls_googlePlayPackage=0x7f1305dc;
        public static final int use_user_agent=0x7f1305f7;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme=0x7f140015;

        private style() {}
    }

}
