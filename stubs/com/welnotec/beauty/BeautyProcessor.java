/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. The native warp engine is not there, so
 * no warp points are produced and the output objects are left as they are.
 */
package com.welnotec.beauty;

public class BeautyProcessor {

    public boolean GetWarpKeyPoints(BeautyWarpParams params, BeautyWarpInfo info) {
        return false;
    }

    public boolean GetWarpedBodyPoints(BodyWarpParams params, BodyWarpInfo info) {
        return false;
    }

    public void Release() {
    }
}
