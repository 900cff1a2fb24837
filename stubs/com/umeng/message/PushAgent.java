/*
 * Stand-in for Umeng Push's agent (com.umeng.umsdk:push), which no registry here serves. Push is a
 * service that is not rebuilt: starting it does nothing, and an alias is bound to nothing (the callback
 * hears a failure).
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

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        notBound(callback);
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        notBound(callback);
    }

    private static void notBound(UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, "push is not available");
        }
    }
}
