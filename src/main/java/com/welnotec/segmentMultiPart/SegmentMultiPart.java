/*
 * Wraps a native multi-part segmentation object held as a pointer in mOBJPtr. The static block
 * loads the native libraries once. The constructor then creates the native object, a LoadModel
 * variant must succeed to set inited, and only then does ProcessFrame run. Release frees the
 * native object on a separate thread, and the releasing flag blocks Create until that thread
 * finishes. All instance methods are synchronized on the object, so the release thread waits for
 * any call in progress.
 */
package com.welnotec.segmentMultiPart;

import android.util.Log;

import com.welnotec.MMFrame;
import com.welnotec.OsUtils;
import com.welnotec.ReadFile2Bytes;

public class SegmentMultiPart {

    private long mOBJPtr;
    private boolean inited;
    private boolean releasing;
    /**
     * This flag is shared by all instances and becomes false after a failed non-Windows load.
     * Create then makes no native object, so mOBJPtr stays 0 and the other calls return false or
     * do nothing.
     */
    private static boolean initok = true;

    static {
        init();
    }

    static boolean init() {
        // On Windows, load errors are not caught here and propagate out of class initialization.
        if (OsUtils.isWindows()) {
            System.loadLibrary("mmcv_base");
            System.loadLibrary("mmcv_api_base");
            System.loadLibrary("mmcv_api_facerecognition");
            System.loadLibrary("mmcv_api_segmentMultiPart");
        } else {
            try {
                System.loadLibrary("c++_shared");
                System.loadLibrary("MNN");
                System.loadLibrary("MNN_CL");
                System.loadLibrary("MNN_Express");
                System.loadLibrary("mmcv_base");
                System.loadLibrary("mmcv_api_base");
                System.loadLibrary("mmcv_api_facerecognition");
                System.loadLibrary("mmcv_api_segmentMultiPart");
            } catch (Throwable e) {
                Log.e("mmcv", "failed to load native library" + e.getMessage());
                initok = false;
                return false;
            }
        }
        return true;
    }

    public SegmentMultiPart() {
        mOBJPtr = 0;
        inited = false;
        releasing = false;
        Create();
    }

    /**
     * Runs on the release thread. Zeroing the pointer and inited makes later calls see no native
     * object, and clearing releasing lets Create work again.
     */
    private synchronized void ReleaseFunctor() {
        if (mOBJPtr != 0) {
            nativeRelease(mOBJPtr);
            mOBJPtr = 0;
            inited = false;
        }
        releasing = false;
    }

    public synchronized void Create() {
        if (!initok) {
            return;
        }
        // While a release is pending, creation is skipped so the pointer being freed is not
        // overwritten; mOBJPtr keeps its old value until ReleaseFunctor zeroes it.
        if (!releasing) {
            mOBJPtr = nativeCreate();
        }
    }

    public synchronized boolean FillPoly_mask(MMFrame frame, SegmentMultiPartParams params, SegmentMultiPartInfo head_info) {
        // Without a native object it reports inited instead of attempting a fill.
        if (mOBJPtr == 0) {
            return inited;
        }
        // The mask result is returned without changing inited, so ProcessFrame keeps working
        // after a failed fill.
        boolean retval = nativeFillPoly_mask(mOBJPtr, frame, params, head_info);

        return retval;
    }

    public synchronized boolean LoadModel(String modelPath) {
        if (!initok) {
            return false;
        }
        // While OsUtils.maceSyncLoading() is true, this variant refuses to load and returns false;
        // the Sync variants skip this check.
        if (OsUtils.maceSyncLoading()) {
            return false;
        }
        // A model loads at most once per native object: once inited is true, later calls return
        // true without reading the file again.
        if (mOBJPtr == 0 || inited) {
            return inited;
        }
        byte[] modelBytes = ReadFile2Bytes.StringPath2Bytes(modelPath);
        inited = nativeLoadModel(mOBJPtr, modelBytes);
        return inited;
    }

    public synchronized boolean LoadModel(byte[] modelBytes) {
        if (!initok) {
            return false;
        }
        if (OsUtils.maceSyncLoading()) {
            return false;
        }
        if (mOBJPtr == 0 || inited) {
            return inited;
        }
        inited = nativeLoadModel(mOBJPtr, modelBytes);
        return inited;
    }

    public synchronized boolean LoadModelSync(String modelPath) {
        if (!initok) {
            return false;
        }
        if (mOBJPtr == 0 || inited) {
            return inited;
        }
        byte[] modelBytes = ReadFile2Bytes.StringPath2Bytes(modelPath);
        inited = nativeLoadModelSync(mOBJPtr, modelBytes);
        return inited;
    }

    public synchronized boolean LoadModelSync(byte[] modelBytes) {
        // Unlike the other loaders this one skips the initok check; after a failed library load
        // mOBJPtr stays 0, so it still returns false.
        if (mOBJPtr == 0 || inited) {
            return inited;
        }
        inited = nativeLoadModelSync(mOBJPtr, modelBytes);
        return inited;
    }

    public synchronized boolean ProcessFrame(MMFrame frame, SegmentMultiPartParams params, SegmentMultiPartInfo head_info) {
        if (!initok) {
            return false;
        }
        if (OsUtils.maceSyncLoading()) {
            return false;
        }
        // Frames are processed only on a live native object after a successful model load.
        if (mOBJPtr == 0 || !inited) {
            return false;
        }

        boolean retval = nativeProcessFrame(mOBJPtr, frame, params, head_info);

        return retval;
    }

    public synchronized void Release() {
        // Set before the thread starts, so a Create call made before the release finishes does
        // nothing. ReleaseFunctor is synchronized, so it runs only after this method returns.
        releasing = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ReleaseFunctor();
            }
        }, "segmentationRelease");
        thread.start();
    }

    public synchronized void Reset() {
        if (!initok) {
            return;
        }
        // Resets native state without freeing it; the pointer and inited are left as they are.
        if (mOBJPtr != 0) {
            nativeReset(mOBJPtr);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Release();
    }

    private static native long nativeCreate();

    private static native boolean nativeLoadModel(long objPtr, byte[] modelBytes);

    private static native boolean nativeLoadModelSync(long objPtr, byte[] modelBytes);

    private static native boolean nativeProcessFrame(long objPtr, MMFrame frame,
                                                     SegmentMultiPartParams params, SegmentMultiPartInfo head_info);

    private static native boolean nativeFillPoly_mask(long objPtr, MMFrame frame,
                                                      SegmentMultiPartParams params, SegmentMultiPartInfo head_info);

    private static native void nativeReset(long objPtr);

    private static native void nativeRelease(long objPtr);
}
