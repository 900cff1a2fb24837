package com.core.glcore.util;

import com.core.glcore.cv.FrameData;
import com.core.glcore.cv.ParamsHolder;
import com.welnotec.segmentMultiPart.SegmentMultiPart;
import com.welnotec.segmentMultiPart.SegmentMultiPartInfo;
import com.welnotec.segmentMultiPart.SegmentMultiPartParams;

/**
 * Runs person segmentation on camera frames and keeps the camera state the mask filters need.
 */
public class SegmentHelper {
    private static volatile boolean frontCamera;
    private static volatile int rotateDegree;
    private static volatile int restoreDegree;
    private static SegmentMultiPart segmentMultiPart;

    public static boolean isFrontCamera() {
        return frontCamera;
    }

    public static void setIsFrontCamera(boolean isFrontCamera) {
        frontCamera = isFrontCamera;
    }

    public static int getRotateDegree() {
        return rotateDegree;
    }

    public static void setRotateDegree(int degree) {
        rotateDegree = degree;
    }

    public static int getRestoreDegree() {
        return restoreDegree;
    }

    public static void setRestoreDegree(int degree) {
        restoreDegree = degree;
    }

    /**
     * Returns the mask, one byte per pixel, or null when the segmentation has no model or fails on
     * this frame.
     */
    public static synchronized byte[] process(FrameData frameData, ParamsHolder paramsHolder) {
        if (segmentMultiPart == null) {
            segmentMultiPart = new SegmentMultiPart();
        }
        SegmentMultiPartParams params = new SegmentMultiPartParams();
        params.rotate_degree_ = paramsHolder.getVideoParams().rotate_degree_;
        params.restore_degree_ = paramsHolder.getVideoParams().restore_degree_;
        params.fliped_show_ = paramsHolder.getVideoParams().fliped_show_;
        SegmentMultiPartInfo info = new SegmentMultiPartInfo();
        if (!segmentMultiPart.ProcessFrame(frameData.getMmFrame(), params, info)) {
            return null;
        }
        return info.mask_;
    }
}
