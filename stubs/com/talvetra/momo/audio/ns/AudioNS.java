/*
 * Stand-in for the native audio noise suppressor (com.talvetra.momo.audio.ns), which no registry serves.
 * Noise suppression is a native engine that is not rebuilt: audio passes through unchanged.
 */
package com.talvetra.momo.audio.ns;

public class AudioNS {

    public void init(int sampleRate, int numOfChannels, int bytesPerSample, int level) {
    }

    /**
     * Copies the input to the output and returns the number of bytes written.
     */
    public int process(int length, byte[] in, byte[] out) {
        int count = Math.min(length, out.length);
        System.arraycopy(in, 0, out, 0, count);
        return count;
    }

    public void release() {
    }
}
