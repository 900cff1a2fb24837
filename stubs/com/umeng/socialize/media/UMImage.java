/*
 * Stand-in for Umeng Share's image media (com.umeng.umsdk:share-core), which no registry here
 * serves. It keeps the image's address, resource or bytes.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    private final String url;
    private final int resId;
    private final byte[] data;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
        this.data = null;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
        this.data = null;
    }

    public UMImage(Context context, byte[] data) {
        this.url = null;
        this.resId = 0;
        this.data = data;
    }
}
