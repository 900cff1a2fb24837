/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. The native detector is not there: no
 * model loads and no frame yields faces.
 */
package com.welnotec.videoprocessor;

import com.welnotec.MMFrame;

public class VideoProcessor {

    public boolean LoadModel(String paramsPath, String modelPath) {
        return false;
    }

    public boolean ProcessFrame(MMFrame frame, VideoParams params, VideoInfo info) {
        return false;
    }

    public void Release() {
    }
}
