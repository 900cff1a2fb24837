/*
 * Stand-in for the AgentWeb downloader (com.download.library), which no registry here serves:
 * the entry point, h() giving the downloader and q(context) binding it, under the names the app
 * calls.
 */
package com.download.library;

import android.content.Context;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 h() {
        return INSTANCE;
    }

    public d_2 q(Context context) {
        return this;
    }

    public m D(String url) {
        return new m(url);
    }
}
