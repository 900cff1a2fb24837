/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. Output of a body warp.
 */
package com.welnotec.beauty;

public class BodyWarpInfo {
    public float[] src_warp_points_;
    public float[] dst_warp_points_;
}
