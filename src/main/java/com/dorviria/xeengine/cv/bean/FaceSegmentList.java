/*
 * Lists 3D points as a public list of SegmentPoint objects, each with x, y and z floats.
 */
package com.dorviria.xeengine.cv.bean;

import java.util.List;

public class FaceSegmentList {

    public static class SegmentPoint {
        public float posX;
        public float posY;
        public float posZ;
    }

    public List<SegmentPoint> segments;
}
