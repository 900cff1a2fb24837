package com.core.glcore.util;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the resources the filters load.
 */
public class FileUtil {

    public static boolean exist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies an asset to a file, making its folder; returns false when the context is gone or the
     * copy fails.
     */
    public static boolean copyAssertFileToSDcard(WeakReference<Context> contextRef, String assetPath, String destPath) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(dest))) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Log4Cam.e(e.getMessage());
            dest.delete();
            return false;
        }
    }

    /** The file's text in UTF-8, or null when it can't be read. */
    public static String readString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readUtf8(in);
        } catch (IOException e) {
            Log4Cam.e(e.getMessage());
            return null;
        }
    }

    /** The asset's text in UTF-8, or null when it can't be read. */
    public static String readStrFromAssert(Context context, String assetPath) {
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            return readUtf8(in);
        } catch (IOException e) {
            Log4Cam.e(e.getMessage());
            return null;
        }
    }

    private static String readUtf8(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    public static class ZipUtil {

        /**
         * Unpacks the zip into destDir; an entry whose path would leave destDir is refused with an
         * IOException.
         */
        public static void decompress(String zipPath, String destDir) throws IOException {
            File root = new File(destDir);
            String rootPath = root.getCanonicalPath() + File.separator;
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(root, entry.getName());
                    if (!out.getCanonicalPath().startsWith(rootPath)) {
                        throw new IOException("Entry outside the target folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                        copy(zip, os);
                    }
                }
            }
        }
    }
}
