/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. What the bareness detector
 * found in a frame.
 */
package com.welnotec.barenessdetect;

public class BarenessDetectInfo {
    /** 1 when the frame was judged bare. */
    public int ret_state_;
}
