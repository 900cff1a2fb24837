/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. Key points of every person in a frame.
 */
package com.welnotec.bodylandmark;

import com.welnotec.MMJoint;

public class BodyLandmarkPostInfo {
    public MMJoint[][] multi_person_;
}
