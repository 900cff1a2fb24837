/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. Per-frame settings of the segmentation.
 */
package com.welnotec.segmentMultiPart;

public class SegmentMultiPartParams {
    public int rotate_degree_;
    public int restore_degree_;
    public boolean fliped_show_;
}
