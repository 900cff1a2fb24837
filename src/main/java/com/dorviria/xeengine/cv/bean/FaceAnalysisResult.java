/*
 * Holds the output of one face analysis as three public parts: per-attribute results, face meshes
 * and a float summary. The getters return the stored references unchanged.
 */
package com.dorviria.xeengine.cv.bean;

import java.util.ArrayList;

public class FaceAnalysisResult {

    public ArrayList<FaceAttribute2> attributes;
    public ArrayList<FaceMesh> meshes;
    public float[] summary;

    public ArrayList<FaceAttribute2> getAttributes() {
        return attributes;
    }

    public ArrayList<FaceMesh> getMeshes() {
        return meshes;
    }

    public float[] getSummary() {
        return summary;
    }
}
