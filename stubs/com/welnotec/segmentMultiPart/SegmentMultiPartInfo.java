/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. The segmentation mask of a frame, one
 * byte per pixel.
 */
package com.welnotec.segmentMultiPart;

public class SegmentMultiPartInfo {
    public byte[] mask_;
}
