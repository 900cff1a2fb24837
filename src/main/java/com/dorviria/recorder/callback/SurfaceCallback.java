/*
 * Two listener methods, each handed the SurfaceTexture; the size change also carries width and
 * height.
 */
package com.dorviria.recorder.callback;

import android.graphics.SurfaceTexture;

/**
 * Told when the surface a recorder draws from gets its size and when it goes away.
 */
public interface SurfaceCallback {

    void onSurfaceSizeChanged(SurfaceTexture texture, int width, int height);

    void onSurfaceUpdated(SurfaceTexture texture);
}
