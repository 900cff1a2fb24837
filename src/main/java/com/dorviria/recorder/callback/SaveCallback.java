/*
 * Single-method listener that receives the path of a written file.
 */
package com.dorviria.recorder.callback;

/**
 * Told the path of a file once it is written.
 */
public interface SaveCallback {
    void onSaved(String path);
}
