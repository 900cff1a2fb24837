/*
 * Stand-in for the face-rig (animoji) engine's Java helper, whose native library is not part of
 * the tree and no registry serves. Face-rig is never in use and processes no frame.
 */
package com.core.glcore.util;

import com.core.glcore.cv.FacerigData;
import com.core.glcore.cv.FrameData;
import com.core.glcore.cv.ParamsHolder;

public class FacerigHelper {

    public static boolean isUseFacerig() {
        return false;
    }

    public static FacerigData process(FrameData frame, ParamsHolder params) {
        return null;
    }
}
