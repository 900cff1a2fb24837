// Stand-in for the native object detector of the vision SDK, which is not in the tree: no model loads.
package com.core.glcore.cv;

public class ObjectDetector {
    private static final ObjectDetector INSTANCE = new ObjectDetector();

    public static ObjectDetector getInstance() {
        return INSTANCE;
    }

    public boolean loadModelFile(String path) {
        return false;
    }
}
