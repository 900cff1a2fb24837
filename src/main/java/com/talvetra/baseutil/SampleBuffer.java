/*
 * Holds one media sample as bytes, with a timestamp, format code, label and ready flag, and
 * exposes it as both an array and a ByteBuffer.
 */
package com.talvetra.baseutil;

import java.nio.ByteBuffer;

public class SampleBuffer {
    public byte[] data = null;
    public ByteBuffer buffer = null;
    public long timestamp = 0;
    public String label = null;
    public int size = 0;
    public int format = 2;
    private boolean ready = true;

    public SampleBuffer(byte[] data, long timestamp, int format) {
        this.data = data;
        // wrap shares the array, so buffer and data stay views of the same bytes; size is the
        // whole array length.
        this.buffer = ByteBuffer.wrap(data);
        this.format = format;
        this.timestamp = timestamp;
        if (data != null) {
            size = data.length;
        }
    }

    public boolean getReady() {
        return ready;
    }

    public String getLabel() {
        return this.label;
    }

    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    public byte[] getData() {
        return this.data;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Drops the sample's references and zeroes its fields but keeps format and ready.
     */
    public void clear() {
        size = 0;
        data = null;
        buffer = null;
        timestamp = 0;
        label = null;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * data comes from the buffer's backing array, so the buffer must be array-backed. size is its
     * limit, not the array length, and its position is ignored.
     */
    public SampleBuffer(ByteBuffer byteBuffer, long timestamp, int format) {
        this.buffer = byteBuffer;
        this.timestamp = timestamp;
        this.format = format;
        this.data = buffer.array();
        if (data != null) {
            size = buffer.limit();
        }
    }

    /**
     * Starts with an empty array and no ByteBuffer, so getBuffer() returns null.
     */
    public SampleBuffer() {
        this.size = 0;
        this.data = new byte[0];
        this.timestamp = 0;
        this.label = null;
    }
}
