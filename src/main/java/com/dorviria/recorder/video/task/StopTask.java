/*
 * Holds only the nested StopCallback, a completion listener that takes no arguments.
 */
package com.dorviria.recorder.video.task;

/**
 * Stopping a recording: the callback is told once the file is saved.
 */
public interface StopTask {

    interface StopCallback {
        void onStopped();
    }
}
