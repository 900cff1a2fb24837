/*
 * Stand-in for Umeng Share's API (com.umeng.umsdk:share-core), which no registry here serves.
 * Sign-in and sharing through it are services that are not rebuilt.
 */
package com.umeng.socialize;

import android.content.Context;

public final class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }
}
