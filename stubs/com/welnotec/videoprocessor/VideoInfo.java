/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. What the video processor found in a frame.
 */
package com.welnotec.videoprocessor;

import com.welnotec.SingleFaceInfo;

public class VideoInfo {
    /** Null when no face was found. */
    public SingleFaceInfo[] facesinfo_;
}
