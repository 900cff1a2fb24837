/*
 * Builds the per-frame warp parameters for the face warp from frame info and one face's landmarks
 * and angles, and keeps the slider values set through changeFaceBeautyValue. Slider changes go
 * into one shared level object that buildParams places in a one-slot group array on every build,
 * so a new value shows up on the next frame. The group, landmark and angle holders are created on
 * the first build and reused after that. notWarp reports frames with no info or no faces.
 */
package com.dorviria.mcamera.mask.facewarp;

import android.text.TextUtils;

import com.core.glcore.cv.FrameInfo;
import com.talvetra.moment.mediakit.MediaUtils;
import com.welnotec.SingleFaceInfo;
import com.welnotec.beauty.BeautyWarpParams;
import com.welnotec.beauty.XCameraWarpLevelParams;

public class CXFaceWarpFilter extends BaseFaceWarpFilter {
    /**
     * The one level object that every slider writes into; it is changed in place and never
     * replaced.
     */
    private XCameraWarpLevelParams warpLevelParams = new XCameraWarpLevelParams();
    private XCameraWarpLevelParams[] xCameraWarpParams;
    private float[][] landmarks;
    private float[][] eulerAngles;

    @Override
    protected BeautyWarpParams buildParams(FrameInfo mmcvInfo, SingleFaceInfo faceInfo) {
        warpParams.image_width_ = mmcvInfo.imageWidth;
        warpParams.image_height_ = mmcvInfo.imageHeight;
        // Scaling applies only when the factor is positive, for example 720x1280 with 0.5 becomes
        // 360x640.
        if (warpParams.scale_factor_ > 0){
            warpParams.image_width_ *= warpParams.scale_factor_;
            warpParams.image_height_ *= warpParams.scale_factor_;
        }

        warpParams.is_stable_ = true;
        warpParams.multifaces_switch_ = true;
        warpParams.fliped_show_ = mmcvInfo.flipShow;
        warpParams.restore_degree_ = mmcvInfo.restoreDegree;
        warpParams.rotate_degree_ = mmcvInfo.rotateDegree;

        warpParams.face_warp_gradual_switch_ = true;
        warpParams.warp_type_ = warpType;

        // Holds exactly one slot, so only a single face's levels are passed on.
        if (xCameraWarpParams == null) {
            xCameraWarpParams = new XCameraWarpLevelParams[1];
        }

        if (landmarks == null) {
            // The row length comes from the first face seen and is never changed afterwards.
            landmarks = new float[1][faceInfo.orig_landmarks_104_.length];
        }

        if (eulerAngles == null) {
            eulerAngles = new float[1][faceInfo.euler_angles_.length];
        }

        xCameraWarpParams[0] = warpLevelParams;

        MediaUtils.applyContourSmoothing(landmarks[0],faceInfo.orig_landmarks_104_);

        // This stores a reference to the face's own angle array, not a copy.
        eulerAngles[0] = faceInfo.euler_angles_;

        warpParams.warp_level_group_ = xCameraWarpParams;
        warpParams.landmarks104_ = landmarks;
        warpParams.euler_angle_ = eulerAngles;

        return warpParams;
    }

    @Override
    public void changeFaceBeautyValue(String type, float value) {
        // A null or empty key is ignored.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Keys with no case, such as the skin and sharp keys, leave every level as it is. Some
        // keys set fields with other names: mouth size sets lip size, and jaw shape sets chin
        // width.
        switch (type) {
            case FaceBeautyID.EYE_TILT:
                warpLevelParams.eye_tilt_ratio_ = value;
                break;
            case FaceBeautyID.NOSE_LIFT:
                warpLevelParams.nose_lift_ = value;
                break;
            case FaceBeautyID.FOREHEAD:
                warpLevelParams.forehead_ud_ = value;
                break;
            case FaceBeautyID.CHIN_LENGTH:
                warpLevelParams.chin_length_ = value;
                break;
            case FaceBeautyID.EYE_DISTANCE:
                warpLevelParams.eye_distance_ = value;
                break;
            case FaceBeautyID.NOSE_TIP_SIZE:
                warpLevelParams.nose_tip_size_ = value;
                break;
            case FaceBeautyID.NOSE_RIDGE_WIDTH:
                warpLevelParams.nose_ridge_width_ = value;
                break;
            case FaceBeautyID.MOUTH_SIZE:
                warpLevelParams.lip_size_ = value;
                break;
            case FaceBeautyID.JAW_SHAPE:
                warpLevelParams.chin_width_ = value;
                break;
            case FaceBeautyID.LIP_THICKNESS:
                warpLevelParams.lip_thickness_ = value;
                break;
            case FaceBeautyID.BIG_EYE:
                warpLevelParams.eye_size_ = value;
                break;
            case FaceBeautyID.SHORTEN_FACE:
                warpLevelParams.short_face_ = value;
                break;
            case FaceBeautyID.THIN_FACE:
                warpLevelParams.mm_thin_face_ = value;
                break;
            case FaceBeautyID.NOSE_WIDTH:
                warpLevelParams.nose_width_ = value;
                break;
            case FaceBeautyID.FACE_WIDTH:
                warpLevelParams.face_width_ = value;
                break;
            case FaceBeautyID.NOSE_SIZE:
                warpLevelParams.nose_size_ = value;
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean notWarp() {
        // Skips warping when there is no frame info or no face was found.
        return mmcvInfo == null || mmcvInfo.getFaceCount() == 0;
    }

    @Override
    protected int getDefaultWarpType() {
        return 10;
    }

}
