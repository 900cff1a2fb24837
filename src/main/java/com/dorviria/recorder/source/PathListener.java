/*
 * Single callback that carries the path of the finished recording.
 */
package com.dorviria.recorder.source;

/**
 * Told the path of the recorded file once it is ready; empty when nothing was recorded.
 */
public interface PathListener {
    void onPathReady(String path);
}
