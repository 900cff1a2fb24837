/*
 * Stand-in for the Boxing media picker's image compressor (com.bilibili:boxing), which no registry here serves.
 */
package com.bilibili.boxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a smaller JPEG copy of a picture into the app's cache: the longer side is scaled down to
 * at most {@link #MAX_SIDE} pixels and the copy is encoded at quality {@link #QUALITY}.
 */
public class ImageCompressor {

    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;

    private final File outDir;

    public ImageCompressor(Context context) {
        outDir = new File(context.getCacheDir(), "boxing_compress");
    }

    /** The compressed copy of {@code file}, or null when it cannot be decoded or written. */
    public File compress(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null || (!outDir.isDirectory() && !outDir.mkdirs())) {
            return null;
        }
        File out = new File(outDir, "compress_" + file.getName().hashCode() + "_" + file.length() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
