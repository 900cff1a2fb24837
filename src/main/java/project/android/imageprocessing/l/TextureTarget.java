/*
 * FilterSource calls this once per frame for each registered target and passes itself, so one
 * target can tell several inputs apart.
 */
package project.android.imageprocessing.l;

import project.android.imageprocessing.input.FilterSource;

/**
 * Receives the texture a source has just drawn; newData is false when the source drew nothing new
 * since the last call.
 */
public interface TextureTarget {
    void newTextureReady(int texture, FilterSource source, boolean newData);
}
