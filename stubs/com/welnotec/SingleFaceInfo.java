/*
 * Stand-in for the Java side of the MMCV native vision SDK (com.welnotec), whose native libraries
 * and Java classes are not part of the tree and no registry serves. The result for one face, as the video
 * processor fills it.
 */
package com.welnotec;

public class SingleFaceInfo {
    /** Stays the same for one face across frames. */
    public int tracking_id_;
    /** x, y, width, height in preview pixels. */
    public float[] face_rect_;
    /** 104 x values, then 104 y values, in preview pixels. */
    public float[] landmarks_104_;
    /** 137 x values, then 137 y values, in preview pixels; null when not detected. */
    public float[] landmarks_137_;
    /** x, y, width, height in frame pixels. */
    public float[] orig_face_rect_;
    public float[] orig_landmarks_104_;
    /** Pitch, yaw, roll. */
    public float[] euler_angles_;
}
