/*
 * Stand-in for the Boxing picker's file helper (com.bilibili:boxing): the folder the picker keeps
 * its camera shots and crops in.
 */
package com.bilibili.boxing.utils;

import android.content.Context;

import java.io.File;

public class BoxingFileHelper {

    /** The picker's cache folder in the app's cache, or null when it can't be made. */
    public static String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "boxing");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
