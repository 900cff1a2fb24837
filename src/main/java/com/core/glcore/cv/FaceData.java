/*
 * Wraps one SingleFaceInfo without copying it: the rect, landmark and angle getters return the
 * engine's own arrays, so a change to one of them shows in both places. warpedLandmarks is held
 * separately and is null until it is set.
 */
package com.core.glcore.cv;

import com.welnotec.SingleFaceInfo;

/**
 * One detected face, read from the engine's result, plus the landmarks after warping.
 */
public class FaceData {
    private final SingleFaceInfo faceInfo;
    private float[] warpedLandmarks;

    public FaceData(SingleFaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    public SingleFaceInfo getFaceInfo() {
        return faceInfo;
    }

    /** x, y, width, height in frame pixels. */
    public float[] getOrigFaceRect() {
        return faceInfo.orig_face_rect_;
    }

    public float[] getLandmarks() {
        return faceInfo.orig_landmarks_104_;
    }

    public float[] getEulerAngle() {
        return faceInfo.euler_angles_;
    }

    public void setWarpedLandmarks(float[] warpedLandmarks) {
        this.warpedLandmarks = warpedLandmarks;
    }
}
