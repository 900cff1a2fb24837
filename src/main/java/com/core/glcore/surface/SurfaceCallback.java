/*
 * Callbacks that pass a long handle together with either a SurfaceView and its size, or a frame
 * index.
 */
package com.core.glcore.surface;

import android.view.SurfaceView;

public interface SurfaceCallback {
    void attachSurface(long nativeModelA, SurfaceView surfaceView, int surfaceWidth, int surfaceHeight);
    void seekFrame(long nativeModelA, int seekFrame);

}
