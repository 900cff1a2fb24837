package com.dorviria.xengine_android;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int xengine_input_activity_layout = 2131559006;

        private layout() {
        }
    }

    public static final class id {
        public static final int background = 2131361924;
        public static final int button = 2131361975;
        public static final int editText = 2131362155;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886214;

        private string() {
        }
    }
}
