/*
 * Plain data holder filled once per frame; no times are converted here, so nanoseconds from
 * textureTimestamp divided by 1000 give microseconds.
 */
package com.dorviria.recorder.config;

import com.dorviria.egl.EglCore2;

/**
 * One rendered frame handed to the recording sinks: its texture and size, the EGL core it lives
 * in, its time, and whether the stream ends with it.
 */
public class RecordFrame {
    public EglCore2 eglCore;
    public int textureId;
    public int width;
    public int height;
    public boolean endOfStream;
    /** Presentation time in microseconds, or -1 to time the frame by textureTimestamp. */
    public long timestamp = -1;
    /** The SurfaceTexture's timestamp of the frame, in nanoseconds. */
    public long textureTimestamp;
}
