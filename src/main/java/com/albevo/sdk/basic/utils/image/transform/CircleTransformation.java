/*
 * Crops the loaded bitmap to a centered circle at the requested output size, using Glide's
 * circleCrop and its bitmap pool. The transformation has no settings, so its cache key is only the
 * id string and every instance equals every other, letting them all share cached results.
 */
package com.albevo.sdk.basic.utils.image.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 居中裁成圆形
 */
public class CircleTransformation extends BitmapTransformation {

    private static final String ID = "com.albevo.sdk.basic.utils.image.transform.CircleTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // circleCrop draws the circle onto a bitmap obtained from the pool.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
