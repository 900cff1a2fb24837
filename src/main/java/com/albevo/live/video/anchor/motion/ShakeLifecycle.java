/*
 * Start/stop pair that ShakeDetector implements to register and unregister its accelerometer
 * listener.
 */
package com.albevo.live.video.anchor.motion;

public interface ShakeLifecycle {

    void onStart();

    void onStop();

}
