/*
 * One encoded sample: its bytes, its codec buffer info and its muxer track, where -1 means no
 * track yet.
 */
package com.dorviria.media.muxer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

import java.nio.ByteBuffer;

public class SampleData {
    public ByteBuffer buffer;
    public MediaCodec.BufferInfo info;

    public int trackIndex = -1;

    public SampleData(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        this.buffer = buffer;
        this.info = info;
    }

    /**
     * Allocates a heap buffer with the source's capacity and a fresh BufferInfo, then fills both
     * through copyTo.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public SampleData copy() {
        ByteBuffer buf = ByteBuffer.allocate(buffer.capacity());
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        SampleData sd = new SampleData(buf, info);
        copyTo(sd);
        return sd;
    }

    /**
     * Copies the source's remaining bytes into dst from position 0, which advances both buffers'
     * positions, then copies the track index and every BufferInfo field.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void copyTo(SampleData dst) {
        dst.trackIndex = trackIndex;
        dst.buffer.position(0);
        dst.buffer.put(buffer);
        dst.info.set(info.offset, info.size, info.presentationTimeUs, info.flags);
    }

}
