/*
 * Copies an asset to storage on a worker thread, sums and optionally clears a directory tree, and
 * formats byte counts. copyAssetAsync starts the thread and calls copyAsset. copyAsset writes to a
 * .tmp file first and renames it to the target only after the whole stream has been read.
 */
package com.albevo.sdk.basic.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 文件工具：把 assets 里的文件复制到存储目录
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * 在后台线程把 assets 中的 name 复制为 dir/name，复制成功后在该线程回调 onCopied；失败只记日志。
     */
    public static void copyAssetAsync(Context context, String dir, String name, Function0<Unit> onCopied) {
        // Keeps the application context so that the thread does not hold on to an activity.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            if (copyAsset(appContext, dir, name)) {
                // Runs on the copy-asset thread, not the main thread, so a callback that touches
                // views must post its work to the main thread.
                onCopied.invoke();
            }
        }, "copy-asset").start();
    }

    private static boolean copyAsset(Context context, String dir, String name) {
        File target = new File(dir, name);
        File temp = new File(dir, name + ".tmp");
        File parent = target.getParentFile();
        // A name that includes a folder, such as a/b.bin, needs dir/a to be created first.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.w(TAG, "cannot create " + parent);
            return false;
        }
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.w(TAG, "copy " + name + " failed", e);
            // The partial .tmp file is removed, and the target is never written directly.
            temp.delete();
            return false;
        }
        // Returns false when the rename fails, so onCopied is not called.
        return temp.renameTo(target);
    }

    /**
     * 目录下所有文件的总字节数；clear 为 true 时量过的文件随即删除。目录不存在时为 0。
     */
    public static long getDirSize(File dir, boolean clear) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            long length = dir.length();
            if (clear) {
                // Only files are deleted; the directories they were in remain.
                dir.delete();
            }
            return length;
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child, clear);
            }
        }
        return size;
    }

    public static long getDirSizeByPath(String path, boolean clear) {
        return path == null ? 0 : getDirSize(new File(path), clear);
    }

    /**
     * 字节数写成 B、KB、MB 或 GB，保留一位小数，如 1536 为 "1.5KB"。
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // The loop always runs at least once, because size is at least 1024 here. It stops at GB,
        // so 2048 GB of bytes prints as "2048.0GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
