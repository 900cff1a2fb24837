/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. Per-frame settings of the video processor.
 */
package com.welnotec.videoprocessor;

import com.welnotec.beauty.XCameraWarpLevelParams;

public class VideoParams {
    public int rotate_degree_;
    public int restore_degree_;
    public boolean fliped_show_;
    public float smoothing_eyes_level_;
    public float nasolabial_folds_level_;
    public int video_pose_estimation_type_;
    public boolean asynchronous_face_detect_;
    public boolean beauty_switch_;
    public boolean skin_switch_;
    public int warp_type_;
    public float warp_level1_;
    public float warp_level2_;
    public int face_alignment_version_;
    public boolean expression_switch_;
    public boolean eye_classify_switch_;
    public double fov_;
    public double z_far_;
    public double z_near_;
    public boolean face_warp_gradual_switch_;
    public boolean use_npd_;
    public boolean npd_accelerate_;
    public int video_processor_frame_skip_;
    public FaceParams face_params_ = new FaceParams();
    public XCameraWarpLevelParams warp_level_group_ = new XCameraWarpLevelParams();
}
