/*
 * Stand-in for Umeng Share's API (com.umeng.umsdk:share-core), which no registry here serves.
 * Sign-in and sharing through it are services that are not rebuilt: asking a platform for the
 * user's profile answers with an error, as on a device without that platform's app.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        listener.onStart(media);
        listener.onError(media, 2, new IllegalStateException(media + " app not installed"));
    }

    /** No platform's app is on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
