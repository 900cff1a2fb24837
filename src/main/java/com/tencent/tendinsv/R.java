package com.tencent.tendinsv;

public final class R {

    private R() { }

    public static final class anim {
        public static final int umcsdk_anim_loading = 2130772031;

        private anim() { }
    }

    public static final class drawable {
        public static final int umcsdk_check_image = 2131231793;
        public static final int umcsdk_load_dot_white = 2131231794;
        public static final int umcsdk_login_btn_bg = 2131231795;
        public static final int umcsdk_mobile_logo = 2131231796;
        public static final int umcsdk_return_bg = 2131231797;
        public static final int umcsdk_tendinsv_authbackground = 2131231798;
        public static final int umcsdk_tendinsv_btn_normal = 2131231799;
        public static final int umcsdk_tendinsv_btn_press = 2131231800;
        public static final int umcsdk_tendinsv_loading_bg = 2131231801;
        public static final int umcsdk_tendinsv_progress_anim = 2131231802;
        public static final int umcsdk_tendinsv_progress_bar_states = 2131231803;
        public static final int umcsdk_uncheck_image = 2131231804;

        private drawable() { }
    }

    public static final class id {
        public static final int captcha_web = 2131361986;
        public static final int tendinsv_view_authority_finish = 2131363284;
        public static final int tendinsv_view_baseweb_webview = 2131363285;
        public static final int tendinsv_view_bt_one_key_login = 2131363286;
        public static final int tendinsv_view_identify_tv = 2131363287;
        public static final int tendinsv_view_loading = 2131363288;
        public static final int tendinsv_view_loading_parent = 2131363289;
        public static final int tendinsv_view_log_image = 2131363290;
        public static final int tendinsv_view_login_boby = 2131363291;
        public static final int tendinsv_view_login_layout = 2131363292;
        public static final int tendinsv_view_navigationbar_back = 2131363293;
        public static final int tendinsv_view_navigationbar_back_root = 2131363294;
        public static final int tendinsv_view_navigationbar_include = 2131363295;
        public static final int tendinsv_view_navigationbar_title = 2131363296;
        public static final int tendinsv_view_onkeylogin_loading = 2131363297;
        public static final int tendinsv_view_privace_cancel = 2131363298;
        public static final int tendinsv_view_privacy_checkbox = 2131363299;
        public static final int tendinsv_view_privacy_checkbox_rootlayout = 2131363300;
        public static final int tendinsv_view_privacy_ensure = 2131363301;
        public static final int tendinsv_view_privacy_include = 2131363302;
        public static final int tendinsv_view_privacy_layout = 2131363303;
        public static final int tendinsv_view_privacy_text = 2131363304;
        public static final int tendinsv_view_tendinsv_navigationbar_root = 2131363305;
        public static final int tendinsv_view_tendinsv_privacy_rootlayout = 2131363306;
        public static final int tendinsv_view_tv_per_code = 2131363307;

        private id() { }
    }

    public static final class layout {
        public static final int layout_tendinsv_captcha = 2131558738;
        public static final int layout_tendinsv_dialog_privacy = 2131558739;
        public static final int layout_tendinsv_dialog_privacy_land = 2131558740;
        public static final int layout_tendinsv_loading_item = 2131558741;
        public static final int layout_tendinsv_login = 2131558742;
        public static final int layout_tendinsv_navigationbar_item = 2131558743;
        public static final int layout_tendinsv_privacy = 2131558744;
        public static final int layout_tendinsv_privacy_item = 2131558745;

        private layout() { }
    }
}
