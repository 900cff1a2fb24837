/*
 * Holds the detector's box array as given; it is null until set, and the getter returns the array
 * itself.
 */
package com.core.glcore.cv;

import com.welnotec.MMBox;

/**
 * The boxes a detector found in one frame.
 */
public class MMCVBoxes {
    private MMBox[] detectResult;

    public MMBox[] getDetectResult() {
        return detectResult;
    }

    public void setDetectResult(MMBox[] detectResult) {
        this.detectResult = detectResult;
    }
}
