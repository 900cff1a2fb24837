/*
 * Pairs a ByteBuffer with a MediaCodec.BufferInfo that describes one video or audio sample. A
 * caller either allocates an empty buffer, wraps an existing one, or deep-copies a codec output
 * buffer, then sets the metadata through update.
 */
package com.core.glcore.config;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class CodecBuffer {
    public static final int KIND_VIDEO = 0;
    public static final int KIND_AUDIO = 1;

    private ByteBuffer data = null;
    private MediaCodec.BufferInfo info = null;
    /**
     * Stays -1 until update supplies an index.
     */
    private int index = -1;

    public CodecBuffer(int bufSize) {
        data = ByteBuffer.allocate(bufSize);
        info = new MediaCodec.BufferInfo();
    }

    public ByteBuffer getData() {
        return data;
    }

    public MediaCodec.BufferInfo getInfo() {
        return info;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Writes into the same info object rather than replacing it, so a reference taken earlier from
     * getInfo sees the new values.
     */
    public void update(int size, int offset,
                       int flags, long timeUs, int index) {
        info.size = size;
        info.offset = offset;
        info.flags = flags;
        info.presentationTimeUs = timeUs;

        this.index = index;
    }

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    /**
     * Keeps the given buffer itself, so later writes to inData show through getData.
     */
    public CodecBuffer(ByteBuffer inData) {
        data = inData;
        info = new MediaCodec.BufferInfo();
    }

    /**
     * Copies bufferInfo.size bytes from the start of source, ignoring bufferInfo.offset for the
     * read, and leaves source's position advanced by that size. Throws if source holds fewer.
     */
    public CodecBuffer(ByteBuffer source, MediaCodec.BufferInfo bufferInfo) {
        data = ByteBuffer.allocate(bufferInfo.size);
        ((Buffer) source).position(0);
        source.get(data.array(), 0, bufferInfo.size);
        ((Buffer) data).rewind();

        // A fresh BufferInfo gets the fields copied in, so the caller may reuse bufferInfo for the
        // next sample without changing this one.
        info = new MediaCodec.BufferInfo();
        info.size = bufferInfo.size;
        info.offset = bufferInfo.offset;
        info.flags = bufferInfo.flags;
        info.presentationTimeUs = bufferInfo.presentationTimeUs;
    }
}
