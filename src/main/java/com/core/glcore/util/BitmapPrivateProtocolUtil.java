package com.core.glcore.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes captured frames to files.
 */
public class BitmapPrivateProtocolUtil {

    /**
     * Saves the bitmap at path, as PNG when the name ends in .png and as JPEG otherwise, making
     * the folder when needed.
     */
    public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
        if (path == null || bitmap == null) {
            throw new IOException("No bitmap or path to save it at");
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Could not encode the bitmap");
            }
        }
    }
}
