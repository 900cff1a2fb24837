/*
 * Wraps one VideoParams for the life of the holder. Each setter writes one field of it, and the
 * getters read the same object back, so getCurrentParams or getVideoParams hands that one object
 * to an engine. No setter checks ranges or the relations between values, so whatever the caller
 * sets reaches the engine unchanged. getFaceParams returns the nested face settings of that same
 * object, so edits made through it also reach the engine.
 */
package com.core.glcore.cv;

import com.welnotec.videoprocessor.FaceParams;
import com.welnotec.videoprocessor.VideoParams;

/**
 * The settings handed with each frame to an engine; type 1 is face detection, 4 segmentation.
 * Every setter writes straight into the params object, so a value stays until set again.
 */
public class ParamsHolder {
    private final int type;
    private final VideoParams videoParams = new VideoParams();

    /** Settings for an engine of no particular type. */
    public ParamsHolder() {
        this(0);
    }

    public ParamsHolder(int type) {
        this.type = type;
    }


    /**
     * Returns the same VideoParams instance as getVideoParams, only typed as Object.
     */
    public Object getCurrentParams() {
        return videoParams;
    }

    public VideoParams getVideoParams() {
        return videoParams;
    }

    public void setRotateDegree(int degree) {
        videoParams.rotate_degree_ = degree;
    }

    public void setRestoreDegree(int degree) {
        videoParams.restore_degree_ = degree;
    }

    public void setFlipedShow(boolean flipedShow) {
        videoParams.fliped_show_ = flipedShow;
    }

    public void setVideoPoseEstimationType(int type) {
        videoParams.video_pose_estimation_type_ = type;
    }

    public void setAsynchronousFaceDetect(boolean asynchronous) {
        videoParams.asynchronous_face_detect_ = asynchronous;
    }

    public void setBeautySwitch(boolean on) {
        videoParams.beauty_switch_ = on;
    }

    public void setSkinSwitch(boolean on) {
        videoParams.skin_switch_ = on;
    }

    public void setWarpType(int warpType) {
        videoParams.warp_type_ = warpType;
    }

    public void setWarpLevel1(float level) {
        videoParams.warp_level1_ = level;
    }

    public void setWarpLevel2(float level) {
        videoParams.warp_level2_ = level;
    }

    /**
     * Reads back the last value set, or the VideoParams default if nothing has been set yet.
     */
    public float getSmoothingEyesLevel() {
        return videoParams.smoothing_eyes_level_;
    }

    public void setSmoothingEyesLevel(float level) {
        videoParams.smoothing_eyes_level_ = level;
    }

    public float getNasolabialFoldsLevel() {
        return videoParams.nasolabial_folds_level_;
    }

    public void setNasolabialFoldsLevel(float level) {
        videoParams.nasolabial_folds_level_ = level;
    }

    public void setFaceAlignmentVersion(int version) {
        videoParams.face_alignment_version_ = version;
    }

    public void setExpressionSwitch(boolean on) {
        videoParams.expression_switch_ = on;
    }

    public void setEyeClassifySwitch(boolean on) {
        videoParams.eye_classify_switch_ = on;
    }

    public void setFov(double fov) {
        videoParams.fov_ = fov;
    }

    public void setZFar(double zFar) {
        videoParams.z_far_ = zFar;
    }

    public void setZNear(double zNear) {
        videoParams.z_near_ = zNear;
    }

    public void setFaceWarpGradualSwitch(boolean on) {
        videoParams.face_warp_gradual_switch_ = on;
    }

    public void setUseNpd(boolean on) {
        videoParams.use_npd_ = on;
    }

    public void setNpdAccelerate(boolean on) {
        videoParams.npd_accelerate_ = on;
    }

    /**
     * Stored as given; this class gives the value no meaning of its own.
     */
    public void setVideoProcessorFrameSkip(int skip) {
        videoParams.video_processor_frame_skip_ = skip;
    }

    /**
     * Not a copy: writes to the returned FaceParams change the params handed to the engine.
     */
    public FaceParams getFaceParams() {
        return videoParams.face_params_;
    }
}
