/*
 * Holds a face box as four integer edges plus an integer confidence, kept private and reached only
 * through getters and setters.
 */
package com.dorviria.xeengine.cv.bean;

public class FaceRegion {
    /**
     * All values default to 0 and the setters take any int, so nothing keeps left at or below
     * right, or top at or below bottom.
     */
    private int right;
    private int top;
    private int confidence;
    private int bottom;
    private int left;

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getConfidence() {
        return confidence;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }
}
