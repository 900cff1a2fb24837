/*
 * Computes warped body keypoints for each frame: process packs the image geometry, the per-person
 * joints and the three slimming values into one reusable BodyWarpParams, asks BeautyProcessor for
 * the result and attaches it to the FrameInfo. setBodyParams and setGradualSwitch change the
 * inputs that later process calls use, and release frees the BeautyProcessor. process and
 * setBodyParams share the instance lock, so a frame always reads the three slimming values as one
 * set.
 */
package com.talvetra.moment.mediautils;

import com.core.glcore.cv.FrameInfo;
import com.galravan.mdlog.MDLog;
import com.welnotec.MMJoint;
import com.welnotec.beauty.BeautyProcessor;
import com.welnotec.beauty.BodyWarpGroup;
import com.welnotec.beauty.BodyWarpInfo;
import com.welnotec.beauty.BodyWarpParams;
import com.welnotec.bodylandmark.BodyLandmarkPostInfo;

public class BodyWarpProcessor {
    private BodyWarpParams bodyWarpParams;
    /**
     * Reused result object, created on the first frame that reaches the warp call and overwritten
     * by every later one; the same instance is handed to each FrameInfo.
     */
    public BodyWarpInfo warpInfo;
    private BeautyProcessor beautyProcessor;
    private BodyWarpGroup warpGroup;
    //瘦身参数
    private float bodyWidth = 0.0f;
    /**
     * The only non-zero slimming default; it is copied into the warp group on every processed
     * frame.
     */
    private float upBodyScaleFactor = 0.55f;
    private float legsLength = 0.0f;
    private boolean gradualSwitch;

    public BodyWarpProcessor() {
        beautyProcessor = new BeautyProcessor();
        gradualSwitch = true;
    }

    public void setGradualSwitch(boolean gradualSwitch){
        this.gradualSwitch = gradualSwitch;
        MDLog.i("ImageProcess","BodyWarpProcessor gradualSwitch = " + this.gradualSwitch );
    }

    /**
     *
     * @param frameInfo：  接收身体形变结果
     * @param bodyLandmarkPostInfo:一帧图像中多个人体的信息
     */
    public synchronized void process(FrameInfo frameInfo, int width, int height, int rotateDegree, int restoreDegree, boolean fliped_show, BodyLandmarkPostInfo bodyLandmarkPostInfo) {
        if (bodyWarpParams == null) {
            bodyWarpParams = new BodyWarpParams();
        }
        // One warp group is created and wired into the params once; later frames only update its
        // fields, so a setBodyParams change reaches the next frame without rebuilding the array.
        if (warpGroup == null){
            warpGroup = new BodyWarpGroup();
            bodyWarpParams.body_warp_params_group_  = new BodyWarpGroup[1];
            bodyWarpParams.body_warp_params_group_[0] = warpGroup;
        }
        // With no landmark info or no people array, the frame gets no body warp info from this
        // call and the previous warpInfo is left untouched.
        if (bodyLandmarkPostInfo == null) {
            return;
        }
        MMJoint[][] joints = bodyLandmarkPostInfo.multi_person_;
        if (joints == null) {
            return;
        }
        bodyWarpParams.image_width_ = width;
        bodyWarpParams.image_height_ = height;
        bodyWarpParams.body_keypoints_ = joints;
        bodyWarpParams.rotate_degree_ = rotateDegree;
        bodyWarpParams.restore_degree_ = restoreDegree;
        bodyWarpParams.fliped_show_ = fliped_show;
        bodyWarpParams.body_warp_gradual_switch_ = gradualSwitch;
        bodyWarpParams.body_warp_gradual_thresh_ = 1.0f;

        warpGroup.body_width_ = bodyWidth;
        warpGroup.legs_length_ = legsLength;
        warpGroup.up_body_scale_factor_ = upBodyScaleFactor;

        if (warpInfo == null) {
            warpInfo = new BodyWarpInfo();
        }
        beautyProcessor.GetWarpedBodyPoints(bodyWarpParams, warpInfo);
        frameInfo.setBodyWarpInfo(warpInfo);
    }

    /**
     * After release the processor reference is null, so a second release only logs.
     */
    public synchronized void release() {
        if (beautyProcessor != null) {
            beautyProcessor.Release();
            beautyProcessor = null;
        }
        MDLog.i("ImageProcess", "BodyWarpProcessor release !!!");
    }

    public synchronized void setBodyParams(float bodyWidth, float upBodyScaleFactor, float legsLength) {
        this.bodyWidth = bodyWidth;
        this.upBodyScaleFactor = upBodyScaleFactor;
        this.legsLength = legsLength;
    }
}
