/*
 * Blurs the bitmap that Glide loaded using BitmapBlur at a fixed radius. The radius enters the
 * disk cache key, equals and hashCode, so instances with the same radius share cached results and
 * different radii are cached apart.
 */
package com.albevo.sdk.basic.utils.image.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.image.blur.BitmapBlur;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 高斯模糊，radius 取 1 到 25，默认 25
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.albevo.sdk.basic.utils.image.transform.BlurTransformation";
    private static final int DEFAULT_RADIUS = 25;

    private final int radius;

    public BlurTransformation() {
        this(DEFAULT_RADIUS);
    }

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The blur runs on the bitmap as given, with the application context taken from
        // AppContext.
        return BitmapBlur.blur(AppContext.getContext(), toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius goes in as four big-endian bytes after the id, so radius 25 and radius 10
        // give different keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Equal instances have equal radii and so the same hash, as equals requires.
        return ID.hashCode() + radius;
    }
}
