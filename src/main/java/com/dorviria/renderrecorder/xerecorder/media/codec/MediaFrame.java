/*
 * Plain mutable holder that pairs raw bytes with a timestamp in microseconds.
 */
package com.dorviria.renderrecorder.xerecorder.media.codec;

/**
 * One raw audio or video frame on its way to an encoder.
 */
public class MediaFrame {
    public byte[] data;
    public long timestampUs;
}
