/*
 * Wraps a native AR core handle and passes camera view and projection matrices, anchor lists and
 * listener setup to native methods, each array guarded by a null and minimum-length check. Anchor
 * providers sit in a static list shared by every instance. collectAnchors turns the first
 * provider's anchors into one flat float array and stores the matching keys and float count in
 * static fields, which the two take methods hand out once and then reset.
 */
package com.dorviria.xeengine.xnative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class XEARCore extends NativeObject {
    private AnchorProvider anchorProvider;
    private static int pendingFloatCount;
    private static double[] pendingKeys;
    /**
     * Static, so a provider added through one instance is seen by all of them; addProvider skips a
     * provider that is already present by equals.
     */
    private static List<AnchorProvider> providers = new ArrayList<>();

    public void addProvider(AnchorProvider provider) {
        if (!providers.contains(provider)) {
            providers.add(provider);
        }
    }

    public void attachListener() {
        nSetListener(getNativePointer());
    }

    private float[] collectAnchors(float x, float y) {
        if (providers == null || providers.isEmpty()) {
            return null;
        }
        Map<Double, float[]> map = providers.get(0).provideAnchors(x, y);
        if (map != null && !map.isEmpty()) {
            int count = map.size();
            // Each anchor is flattened into 17 consecutive floats
            int totalFloats = 17 * count;
            float[] flatData = new float[totalFloats];
            pendingKeys = new double[count];
            // Only the first registered provider is asked. Entries are copied in keySet iteration
            // order, so pendingKeys[i] matches floats 17*i to 17*i+16: for example, three anchors
            // give 51 floats and three keys. An entry with fewer than 17 floats makes arraycopy
            // throw.
            int index = 0;
            Iterator<Double> it = map.keySet().iterator();
            while (it.hasNext()) {
                double key = it.next();
                float[] data = map.get(key);
                System.arraycopy(data, 0, flatData, 17 * index, 17);
                pendingKeys[index] = key;
                index = index + 1;
            }
            pendingFloatCount = totalFloats;
            return flatData;
        }
        return null;
    }

    private double[] takePendingKeys() {
        // Returns the keys from the last non-empty collectAnchors and clears them, so a second
        // call returns null until anchors are collected again.
        double[] keys = pendingKeys;
        pendingKeys = null;
        return keys;
    }

    private int takePendingFloatCount() {
        int floatCount = pendingFloatCount;
        pendingFloatCount = 0;
        return floatCount;
    }

    public void removeProvider(AnchorProvider provider) {
        providers.remove(provider);
    }

    public void setAnchorList(float[] data, double[] keys) {
        if (data != null && data.length >= 24) {
            nSetAnchorList(getNativePointer(), data, keys);
        }
    }

    public void setCameraViewMatrix(float[] cameraMatrix) {
        if (cameraMatrix != null && cameraMatrix.length >= 16) {
            nCameraViewMatrix(getNativePointer(), cameraMatrix);
        }
    }

    public void setProjection(float[] projectMatrix) {
        if (projectMatrix != null && projectMatrix.length >= 16) {
            nProjection(getNativePointer(), projectMatrix);
        }
    }

    private native void nCameraViewMatrix(long handle, float[] data);
    private native void nProjection(long handle, float[] data);
    private native void nSetAnchorList(long handle, float[] data, double[] keys);
    private native void nSetListener(long handle);

    public XEARCore(Director director, long handle) {
        super(director, handle);
    }

    public interface AnchorProvider {
        Map<Double, float[]> provideAnchors(float width, float height);
    }
}
