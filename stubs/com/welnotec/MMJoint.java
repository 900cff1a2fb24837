/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. One body key point.
 */
package com.welnotec;

public class MMJoint {
    public float x_;
    public float y_;
    public float score_;
}
