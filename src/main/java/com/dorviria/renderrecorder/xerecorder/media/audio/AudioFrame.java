/*
 * Plain mutable holder of byte data, a size, and a timestamp in microseconds.
 */
package com.dorviria.renderrecorder.xerecorder.media.audio;

/**
 * One buffer of PCM read from the microphone.
 */
public class AudioFrame {
    public byte[] data;
    public int size;
    public long timestampUs;
}
