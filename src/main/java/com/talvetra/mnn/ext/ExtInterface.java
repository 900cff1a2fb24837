/*
 * Singleton whose static block loads the MNN library, then tries MNN_CL, then loads mnnext.
 * setProgramSavePath forwards a path to the native method.
 */
package com.talvetra.mnn.ext;

import android.util.Log;

public class ExtInterface {
    static {
        System.loadLibrary("MNN");

        try {
            // A failure to load MNN_CL is caught and logged, and loading goes on to mnnext; a
            // failure to load MNN or mnnext is not caught, so class initialization fails.
            System.loadLibrary("MNN_CL");
        }
        catch (Throwable e) {
            Log.w("MNNNetNative", "load MNN GPU so exception=%s", e);
        }

        System.loadLibrary("mnnext");
    }

    private static final ExtInterface instance = new ExtInterface();
    private ExtInterface(){}
    public static ExtInterface getInstance() {
        return instance;
    }

    public static native void nativeSetProgramSavePath(String path);
    public void setProgramSavePath(String path) {
        nativeSetProgramSavePath(path);
    }
}
