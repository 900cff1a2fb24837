/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. The result for one face, as the video
 * processor fills it.
 */
package com.welnotec;

public class SingleFaceInfo {
    /** x, y, width, height in frame pixels. */
    public float[] orig_face_rect_;
    public float[] orig_landmarks_104_;
    /** Pitch, yaw, roll. */
    public float[] euler_angles_;
}
