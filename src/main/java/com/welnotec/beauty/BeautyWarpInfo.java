/*
 * Plain holder of public float arrays: a frame rectangle, source and destination warp points, and
 * four two-dimensional warped landmark arrays.
 */
package com.welnotec.beauty;

public class BeautyWarpInfo {

    public float[] frame_rect_;
    public float[] src_warp_points_;
    public float[] dst_warp_points_;

    public float[][] warped_landmarks240_;
    public float[][] warped_landmarks104_;
    public float[][] warped_landmarks96_;
    public float[][] warped_landmarks68_;

}
