/*
 * Stand-in for Umeng Push's agent (com.umeng.umsdk:push), which no registry here serves. Push is a
 * service that is not rebuilt: starting it does nothing.
 */
package com.umeng.message;

import android.content.Context;

public final class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
