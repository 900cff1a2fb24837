/*
 * Stores one face mesh as public vertex, normal and UV arrays plus a confidence value, all
 * returned unchanged by the getters.
 */
package com.dorviria.xeengine.cv.bean;

public class FaceMesh {

    public float[] vertices;
    public float[] normals;
    public float[] uvs;
    public float confidence;

    public float[] getVertices() {
        return vertices;
    }

    public float[] getNormals() {
        return normals;
    }

    public float[] getUvs() {
        return uvs;
    }

    public float getConfidence() {
        return confidence;
    }
}
