package project.android.imageprocessing;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int __arcore_cancelButton = 2131361819;
        public static final int __arcore_continueButton = 2131361820;
        public static final int __arcore_messageText = 2131361821;

        private id() {
        }
    }

    public static final class layout {
        public static final int __arcore_education = 2131558400;

        private layout() {
        }
    }

    public static final class string {
        public static final int __arcore_cancel = 2131886080;
        public static final int __arcore_continue = 2131886081;
        public static final int __arcore_install_app = 2131886082;
        public static final int __arcore_install_feature = 2131886083;
        public static final int __arcore_installing = 2131886084;
        public static final int app_name = 2131886214;

        private string() {
        }
    }
}
