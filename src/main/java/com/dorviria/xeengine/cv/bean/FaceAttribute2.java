/*
 * Carries one labelled attribute with its score and float vector; the fields are public and can be
 * read directly or through the getters.
 */
package com.dorviria.xeengine.cv.bean;

public class FaceAttribute2 {

    public String label;
    public float[] vector;
    public float score;

    public float[] getVector() {
        return vector;
    }

    public float getScore() {
        return score;
    }

    public String getLabel() {
        return label;
    }
}
