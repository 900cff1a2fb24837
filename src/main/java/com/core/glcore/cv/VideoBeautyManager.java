/*
 * Keeps one BeautyProcessor for the whole process, created when the class loads, and sends every
 * warp request to it. warpKeyPoints is synchronized, so concurrent callers wait their turn instead
 * of using the processor at the same time.
 */
package com.core.glcore.cv;

import com.welnotec.beauty.BeautyProcessor;
import com.welnotec.beauty.BeautyWarpInfo;
import com.welnotec.beauty.BeautyWarpParams;

/**
 * One face-warp processor for the process; computes the warp points of a frame's faces.
 */
public class VideoBeautyManager {
    private static final VideoBeautyManager INSTANCE = new VideoBeautyManager();

    private final BeautyProcessor processor = new BeautyProcessor();

    public static VideoBeautyManager getInstance() {
        return INSTANCE;
    }

    /** Fills info with the source and target warp points; false when none were computed. */
    public synchronized boolean warpKeyPoints(BeautyWarpParams params, BeautyWarpInfo info) {
        return processor.GetWarpKeyPoints(params, info);
    }
}
