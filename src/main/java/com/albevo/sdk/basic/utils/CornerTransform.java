/*
 * Glide transformation that redraws a bitmap with some or all corners rounded and an optional
 * stroked border. transform converts the border width from dp to pixels and passes everything to
 * round. round paints the source through a shader clipped by a path from roundPath, then strokes
 * the border on the same canvas. equals, hashCode and updateDiskCacheKey all cover the same four
 * fields, so Glide reuses a cached result only when the settings match.
 */
package com.albevo.sdk.basic.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，可加描边。radius 为像素，大于半边长时按半边长，即圆或胶囊形；
 * cornerType 为要圆角的角（TOP_LEFT | TOP_RIGHT | ...），0 表示四个角；描边宽度单位 dp。
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Bit flags combined with | to choose corners; roundPath tests each bit separately.
     */
    public static final int TOP_LEFT = 1;
    public static final int TOP_RIGHT = 2;
    public static final int BOTTOM_RIGHT = 4;
    public static final int BOTTOM_LEFT = 8;

    private static final String ID = "com.albevo.sdk.basic.utils.CornerTransform";

    private final float radius;
    private final int cornerType;
    private final float borderWidth;
    private final int borderColor;

    public CornerTransform(float radius, int cornerType) {
        this(radius, cornerType, 0f, 0);
    }

    public CornerTransform(float radius, float borderWidth, int borderColor) {
        this(radius, 0, borderWidth, borderColor);
    }

    private CornerTransform(float radius, int cornerType, float borderWidth, int borderColor) {
        this.radius = radius;
        // 0 is replaced here by all four bits (15), so equals and the cache key treat 0 and 15 as
        // the same setting.
        this.cornerType = cornerType == 0 ? TOP_LEFT | TOP_RIGHT | BOTTOM_RIGHT | BOTTOM_LEFT : cornerType;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the system display density, not the target view's. A 2dp border at density 3
        // becomes 6 pixels.
        float borderPx = borderWidth * Resources.getSystem().getDisplayMetrics().density;
        return round(pool, toTransform, radius, cornerType, borderPx, borderColor);
    }

    /**
     * 把 source 画成指定角为圆角的新图，borderPx 大于 0 时沿边描边
     */
    public static Bitmap round(BitmapPool pool, Bitmap source, float radius, int corners, float borderPx, int borderColor) {
        int width = source.getWidth();
        int height = source.getHeight();
        // pool.get hands back a cleared bitmap and alpha is switched on, so every area outside the
        // drawn path stays transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        // The radius is capped at half the shorter side. A 200x100 image with radius 80 gets 50,
        // which gives a pill shape.
        float r = Math.min(radius, Math.min(width, height) / 2f);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The CLAMP shader maps the source pixel for pixel onto the canvas, so drawing the path
        // copies only the area inside it.
        canvas.drawPath(roundPath(new RectF(0, 0, width, height), r, corners), paint);

        if (borderPx > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderPx);
            border.setColor(borderColor);
            // A stroke is centered on its path. The rectangle is therefore inset by half the width
            // to keep the stroke inside the bitmap, and the radius shrinks by the same amount,
            // never below 0, to follow the outer curve. A 6px border with r 50 gives an inset of 3
            // and a radius of 47.
            float half = borderPx / 2f;
            RectF inner = new RectF(half, half, width - half, height - half);
            canvas.drawPath(roundPath(inner, Math.max(r - half, 0), corners), border);
        }
        // Detaches the canvas from the result before the bitmap is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    private static Path roundPath(RectF rect, float r, int corners) {
        float tl = (corners & TOP_LEFT) != 0 ? r : 0;
        float tr = (corners & TOP_RIGHT) != 0 ? r : 0;
        float br = (corners & BOTTOM_RIGHT) != 0 ? r : 0;
        float bl = (corners & BOTTOM_LEFT) != 0 ? r : 0;
        Path path = new Path();
        // Each corner takes an x and a y radius, in the order top-left, top-right, bottom-right,
        // bottom-left.
        path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        return path;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Four 4-byte values fill exactly 16 bytes. ID goes in first, so another transformation
        // with the same numbers produces a different key.
        messageDigest.update(ByteBuffer.allocate(16).putFloat(radius).putInt(cornerType)
                .putFloat(borderWidth).putInt(borderColor).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CornerTransform)) {
            return false;
        }
        CornerTransform other = (CornerTransform) o;
        return radius == other.radius && cornerType == other.cornerType
                && borderWidth == other.borderWidth && borderColor == other.borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * Float.floatToIntBits(radius) + 17 * cornerType
                + 13 * Float.floatToIntBits(borderWidth) + borderColor;
    }
}
