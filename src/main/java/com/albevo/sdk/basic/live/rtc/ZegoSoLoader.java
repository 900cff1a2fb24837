/*
 * Loads the Zego engine's native libraries, first through the SDK's private loader reached by
 * reflection and then through the SDK's load utility, and sends any failure in that second attempt
 * to the tracking service. A separate path loads a library by absolute path and, if the system
 * linker rejects it, copies the file into the app's private storage and loads the copy.
 */
package com.albevo.sdk.basic.live.rtc;

import android.content.Context;

import com.albevo.sdk.app.third.track.TrackReporter;

import im.zego.zegoexpress.internal.ZegoExpressEngineInternalImpl;
import im.zego.zegoexpress.utils.ZegoLibraryLoadUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ZegoSoLoader {

    /**
     * Copies src over tar in 64 KiB chunks; it either returns true or throws, so the result never
     * signals failure.
     */
    private static boolean copyFile(File src, File tar) throws IOException {
        BufferedInputStream reader = null;
        BufferedOutputStream writer = null;

        // Parent directories are created first because FileOutputStream does not create them.
        File dir = tar.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            reader = new BufferedInputStream(new FileInputStream(src));
            writer = new BufferedOutputStream(new FileOutputStream(tar, false));
            int size = 64 * 1024;
            byte[] buf = new byte[size];
            int len;
            int count = 0;
            while ((len = reader.read(buf, 0, size)) != -1) {
                writer.write(buf, 0, len);
                ++count;
                // Flushes every tenth chunk, roughly each 640 KiB written, and once more after the
                // loop for the tail.
                if ((count % 10) == 0) {
                    writer.flush();
                }
            }
            writer.flush();
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (writer != null) {
                writer.close();
            }
        }

        return true;
    }

    /**
     * Resolves name inside the app's private "libs" directory, which Context.getDir creates if
     * absent.
     */
    private static File getLibFile(Context context, String name) {
        File dir = context.getDir("libs", Context.MODE_PRIVATE);
        return new File(dir, name);
    }

    /** True when the SDK's own loader has loaded the engine's library. */
    public static boolean loadEngineSo(String so, Context context) {
        try {
            // Let the SDK try its own loading first via its private loader
            Method method = ZegoExpressEngineInternalImpl.class.getDeclaredMethod(
                    "ensureSoLoaded", Context.class, String.class);
            method.setAccessible(true);
            method.invoke(null, context, so);

            // The private static flag is read after ensureSoLoaded returns to learn whether that
            // attempt succeeded.
            Field sofield = ZegoExpressEngineInternalImpl.class.getDeclaredField("hasSoLoaded");
            sofield.setAccessible(true);
            boolean isSoLoaded = sofield.getBoolean(null);
            if (!isSoLoaded) {
                try {
                    ZegoLibraryLoadUtil.loadSpecialLibrary(so, context);
                    ZegoLibraryLoadUtil.loadSoFile("libZegoExpressSDK.so", context);
                } catch (Exception e) {
                    // Stack frames are joined without separators into one string for the report.
                    StringBuilder sb = new StringBuilder();
                    for (StackTraceElement stack : e.getStackTrace()) {
                        sb.append(stack.toString());
                    }
                    reportLoadError(e.getMessage(), sb.toString());
                }
            }
            return isSoLoaded;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns false only when libPath does not exist; otherwise it returns true, and a copy error
     * or a second load error propagates.
     */
    public static boolean loadLibrary(String libPath, Context context) throws Exception {
        File f = new File(libPath);
        if (!f.exists()) {
            return false;
        }

        try {
            System.load(libPath);
        } catch (UnsatisfiedLinkError ex) {
            // Fall back to a copy inside the app's private lib directory
            File dir = getLibFile(context, "ext");
            File file = new File(dir, f.getName());
            // An existing copy is reused only when its length matches the source; for a
            // 2,048,000-byte source, a copy of any other length is rewritten.
            if (!file.exists() || file.length() != f.length()) {
                copyFile(f, file);
            }

            if (file.exists()) {
                System.load(file.getAbsolutePath());
            }
        }

        return true;
    }

    /**
     * A JSON failure is only printed, so reporting never throws to the loader.
     */
    private static void reportLoadError(String error, String stack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", error);
            jsonObject.put("stack", stack);
            TrackReporter.trackLiveDebug("ZegoUtils", null, "loadZegoSo", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
