package com.dorviria.listener;

/**
 * Told when a GL view's surface comes and goes.
 */
public interface SurfaceListener {

    void onSurfaceAvailable();

    void onSurfaceDestroyed();
}
