/*
 * Serializable plain holder of public float levels for face, chin, eye, nose, lip, brow and
 * forehead warp adjustments, each defaulting to 0.0f, plus one boolean switch defaulting to false.
 * It has no methods, so any range or meaning of these values is set by the code that reads them.
 */
package com.welnotec.beauty;

import java.io.Serializable;

public class XCameraWarpLevelParams implements Serializable {
    public float face_width_ = 0.0f;
    public float chin_size_ = 0.0f;
    public float chin_length_ = 0.0f;
    public float chin_width_ = 0.0f;
    public float eye_size_ = 0.0f;
    public float nose_lift_ = 0.0f;
    public float lip_thickness_ = 0.0f;
    public float lip_size_ = 0.0f;
    public float eye_tilt_ratio_ = 0.0f;
    public float eye_distance_ = 0.0f;
    public float eye_height_ = 0.0f;
    public float nose_size_ = 0.0f;
    public float nose_width_ = 0.0f;
    public float nose_ridge_width_ = 0.0f;
    public float nose_tip_size_ = 0.0f;
    public float forehead_ud_ = 0.0f;
    public float mm_thin_face_ = 0.0f;
    public float brows_thickness_ = 0.0f;
    public float short_face_ = 0.0f;
    public float fat_face_ = 0.0f;
    public float fat_face_small_chin_ = 0.0f;
    public boolean thinface_euler_switch_ = false;
}
