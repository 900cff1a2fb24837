/*
 * Crops the loaded bitmap to a centered circle with Glide's circleCrop, then strokes a ring of the
 * given dp width and color along its edge. The border width and color enter the cache key, equals
 * and hashCode, so any change of border gives a separately cached image.
 */
package com.albevo.sdk.basic.utils.image.transform;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 居中裁成圆形并沿边描一圈，描边宽度单位 dp
 */
public class CircleBorderTransformation extends BitmapTransformation {

    private static final String ID = "com.albevo.sdk.basic.utils.image.transform.CircleBorderTransformation";

    private final float borderWidth;
    private final int borderColor;

    public CircleBorderTransformation(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // Width is converted with the system display density; e.g. 2dp at density 3.0 gives a 6px
        // stroke, and a width of zero or less returns the plain circle.
        float borderPx = borderWidth * Resources.getSystem().getDisplayMetrics().density;
        if (borderPx <= 0) {
            return circle;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderPx);
        paint.setColor(borderColor);
        // The smaller side bounds the circle that circleCrop drew, so the ring is sized to that.
        float size = Math.min(circle.getWidth(), circle.getHeight());
        Canvas canvas = new Canvas(circle);
        // A stroke is centered on its path, so the radius is shrunk by half the stroke; e.g. size
        // 300 and border 6 give radius 147, painting from 144 to 150 and staying inside the
        // bitmap.
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, (size - borderPx) / 2f, paint);
        // Detaching the bitmap drops the canvas's hold on it before it is returned.
        canvas.setBitmap(null);
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes: the float width's four bytes followed by the color's four.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBorderTransformation && ((CircleBorderTransformation) o).borderWidth == borderWidth
                && ((CircleBorderTransformation) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * Float.floatToIntBits(borderWidth) + borderColor;
    }
}
