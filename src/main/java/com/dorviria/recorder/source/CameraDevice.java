/*
 * Frame source the recorder uses. open hands out the SurfaceTexture that frames arrive in, and
 * close ends it. The two getters give sizes as Points.
 */
package com.dorviria.recorder.source;

import android.graphics.Point;
import android.graphics.SurfaceTexture;

/**
 * A source of frames for the video recorder: the surface it draws into, its sizes and the time of
 * each frame.
 */
public interface CameraDevice {

    SurfaceTexture open();

    boolean isFrontFacing();

    void close();

    /** Waits for the next frame; true once the source has no more frames. */
    boolean isEnded();

    long getTimeStamp();

    Point getPreviewSize();

    Point getRenderSize();
}
