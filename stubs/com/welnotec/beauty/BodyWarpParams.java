/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. Input of a body warp.
 */
package com.welnotec.beauty;

import com.welnotec.MMJoint;

public class BodyWarpParams {
    public int image_width_;
    public int image_height_;
    public MMJoint[][] body_keypoints_;
    public int rotate_degree_;
    public int restore_degree_;
    public boolean fliped_show_;
    public boolean body_warp_gradual_switch_;
    public float body_warp_gradual_thresh_;
    public BodyWarpGroup[] body_warp_params_group_;
}
