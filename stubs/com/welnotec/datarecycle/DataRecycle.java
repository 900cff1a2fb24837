/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. The native model is not there:
 * no model loads and no frame is picked.
 */
package com.welnotec.datarecycle;

import com.welnotec.MMFrame;

public class DataRecycle {

    public boolean LoadModel(byte[] model) {
        return false;
    }

    public boolean ProcessFrame(MMFrame frame, Object params, DataRecycleInfo info) {
        return false;
    }

    public void Release() {
    }
}
