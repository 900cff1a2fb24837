/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. Small platform checks the engines make
 * before loading.
 */
package com.welnotec;

public class OsUtils {
    private static volatile boolean syncLoading;

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }

    /** True while a model is being loaded synchronously; asynchronous loads wait for it. */
    public static boolean maceSyncLoading() {
        return syncLoading;
    }
}
