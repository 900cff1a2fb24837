/*
 * Holds one frame's fields for Java code and converts them on demand into the engine's MMFrame.
 * The setters take values as given and do not check that step, height and dataLength agree with
 * dataPtr.
 */
package com.core.glcore.cv;

import com.welnotec.MMFrame;

/**
 * A frame's pixels and layout: format (17 NV21, 4 RGBA...), size, row stride in bytes and data.
 */
public class FrameData {
    private int format;
    private int width;
    private int height;
    private int step;
    private byte[] dataPtr;
    private int dataLength;
    /**
     * One MMFrame per FrameData, reused by every getMmFrame call, so a frame returned earlier
     * changes when this object is refilled.
     */
    private final MMFrame mmFrame = new MMFrame();

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public byte[] getDataPtr() {
        return dataPtr;
    }

    public void setDataPtr(byte[] dataPtr) {
        this.dataPtr = dataPtr;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    /** The same frame in the form the engines take; refilled from this object on every call. */
    public MMFrame getMmFrame() {
        mmFrame.format_ = format;
        mmFrame.width_ = width;
        mmFrame.height_ = height;
        mmFrame.step_ = step;
        // Passes the array reference rather than a copy, so the engine reads the same bytes this
        // object holds.
        mmFrame.data_ptr_ = dataPtr;
        mmFrame.data_len_ = dataLength;
        return mmFrame;
    }
}
