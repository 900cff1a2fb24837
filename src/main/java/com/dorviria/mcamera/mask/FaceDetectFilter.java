package com.dorviria.mcamera.mask;

import com.core.glcore.cv.MMCVInfoListener;

import project.android.imageprocessing.group.Filter;

/**
 * A filter drawn from each frame's face detection, which it receives through setMMCVInfo.
 */
public abstract class FaceDetectFilter extends Filter implements MMCVInfoListener {

    /** Drops the face data queued for drawing. */
    public abstract void clearPoints();

    public abstract void resetSticker(Sticker sticker);

    /** Stops a draw that is waiting for face data. */
    public abstract void cancelDraw();

    public abstract void setDetectParam(FaceDetectParam faceDetectParam);

    /**
     * How faces are looked for.
     */
    public static class FaceDetectParam {
    }
}
