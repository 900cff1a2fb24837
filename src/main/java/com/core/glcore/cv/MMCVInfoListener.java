/*
 * Implementations receive the whole FrameInfo, including its faces and warp points.
 */
package com.core.glcore.cv;

/**
 * Takes the detection result of the frame about to be drawn.
 */
public interface MMCVInfoListener {
    void setMMCVInfo(FrameInfo info);
}
