/*
 * Rounds the two corners on the left, the right or both sides of the loaded bitmap by passing a
 * corner mask to CornerTransform.round. The radius and both flags enter the cache key, equals and
 * hashCode, so each combination is cached separately.
 */
package com.albevo.sdk.basic.utils.image.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.albevo.sdk.basic.utils.CornerTransform;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 左侧和（或）右侧两个角为圆角，radius 为像素；两侧都不要时原图不变
 */
public class RoundedSidesTransformation extends BitmapTransformation {

    private static final String ID = "com.albevo.sdk.basic.utils.image.transform.RoundedSidesTransformation";

    private final int radius;
    private final boolean left;
    private final boolean right;

    public RoundedSidesTransformation(int radius, boolean left, boolean right) {
        this.radius = radius;
        this.left = left;
        this.right = right;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Builds the mask from CornerTransform flags; e.g. left only gives TOP_LEFT|BOTTOM_LEFT,
        // and both sides give all four corners.
        int corners = (left ? CornerTransform.TOP_LEFT | CornerTransform.BOTTOM_LEFT : 0)
                | (right ? CornerTransform.TOP_RIGHT | CornerTransform.BOTTOM_RIGHT : 0);
        if (corners == 0) {
            // CornerTransform is not called at all for an empty mask.
            return toTransform;
        }
        return CornerTransform.round(pool, toTransform, radius, corners, 0, 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Six bytes: four for the radius, then one byte per flag, so (10, true, false) and (10,
        // false, true) give different keys.
        messageDigest.update(ByteBuffer.allocate(6).putInt(radius).put((byte) (left ? 1 : 0))
                .put((byte) (right ? 1 : 0)).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedSidesTransformation && ((RoundedSidesTransformation) o).radius == radius
                && ((RoundedSidesTransformation) o).left == left && ((RoundedSidesTransformation) o).right == right;
    }

    @Override
    public int hashCode() {
        // radius*4 plus 2 for left and 1 for right keeps the flag combinations apart for one
        // radius; e.g. radius 10 with left only gives the ID hash plus 42.
        return ID.hashCode() + radius * 4 + (left ? 2 : 0) + (right ? 1 : 0);
    }
}
