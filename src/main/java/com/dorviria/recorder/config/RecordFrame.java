package com.dorviria.recorder.config;

import com.dorviria.egl.EglCore2;

/**
 * One rendered frame handed to the recording sinks: its texture and size, the EGL core it lives
 * in, and whether the stream ends with it.
 */
public class RecordFrame {
    public EglCore2 eglCore;
    public int textureId;
    public int width;
    public int height;
    public boolean endOfStream;
}
