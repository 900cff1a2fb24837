/*
 * Stand-in for the QQ Connect SDK's entry class (com.tencent.tauth:qqopensdk), which no registry
 * here serves. QQ sign-in is an outside service: login answers at once with an error, as when no
 * QQ client is there to sign in with.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Nothing comes back from a QQ client here, so no result is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ sign-in is not available", appId));
        return -1;
    }
}
