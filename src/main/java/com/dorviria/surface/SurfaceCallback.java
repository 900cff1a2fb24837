/*
 * Pair of argument-free notifications, one for start and one for stop.
 */
package com.dorviria.surface;

public interface SurfaceCallback {

    void onStart();

    void onStop();
}
