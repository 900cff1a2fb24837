/*
 * Stand-in for Umeng Share's image media (com.umeng.umsdk:share-core), which no registry here
 * serves. It keeps the image's address or resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
