/*
 * Plain mutable settings; each RecordConfig creates its own VideoConfig with these defaults.
 */
package com.dorviria.recorder.config;

/**
 * Settings of a recording; the encoder reads its video part.
 */
public class RecordConfig {
    public VideoConfig video = new VideoConfig();

    /** H.264 at 720x1280, 30 fps, 4 Mbit/s, a key frame every second, unless changed. */
    public static class VideoConfig {
        public String mimeType = "video/avc";
        public int width = 720;
        public int height = 1280;
        public int bitRate = 4000000;
        public int frameRate = 30;
        /**
         * In seconds, so at 30 fps a key frame comes every 30 frames.
         */
        public int iFrameInterval = 1;
    }
}
