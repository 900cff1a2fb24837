/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. The native detector is not there:
 * no model loads and no frame is judged.
 */
package com.welnotec.barenessdetect;

import com.welnotec.MMFrame;

public class BarenessDetect {

    public boolean LoadModel(byte[] model) {
        return false;
    }

    public boolean ProcessFrame(MMFrame frame, Object params, BarenessDetectInfo info) {
        return false;
    }

    public void Release() {
    }
}
