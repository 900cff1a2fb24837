/*
 * Describes one face segment by an index, a width, a height and two byte arrays for mask and data,
 * kept private behind getters and setters.
 */
package com.dorviria.xeengine.cv.bean;

public class XEFaceSegmentInfo {
    private int segmentIndex;
    private int segmentHeight;
    /**
     * Both arrays are stored and returned by reference. Their lengths are never checked against
     * width or height, so callers must keep them in step.
     */
    private byte[] segmentMask;
    private byte[] segmentData;
    private int segmentWidth;

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public int getSegmentHeight() {
        return segmentHeight;
    }

    public byte[] getSegmentMask() {
        return segmentMask;
    }

    public byte[] getSegmentData() {
        return segmentData;
    }

    public int getSegmentWidth() {
        return segmentWidth;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public void setSegmentHeight(int segmentHeight) {
        this.segmentHeight = segmentHeight;
    }

    public void setSegmentMask(byte[] segmentMask) {
        this.segmentMask = segmentMask;
    }

    public void setSegmentData(byte[] segmentData) {
        this.segmentData = segmentData;
    }

    public void setSegmentWidth(int segmentWidth) {
        this.segmentWidth = segmentWidth;
    }
}
