package com.talvetra.doki;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886214;

        private string() {
        }
    }


}
