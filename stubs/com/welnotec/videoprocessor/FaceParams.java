/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. Face detection settings of a
 * video processor run.
 */
package com.welnotec.videoprocessor;

public class FaceParams {
    /** Detect faces every this many frames and track them in between. */
    public int frame_interval_;
}
