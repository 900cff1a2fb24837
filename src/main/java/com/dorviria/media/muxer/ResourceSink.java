/*
 * Anything that releases its resources through a single close call.
 */
package com.dorviria.media.muxer;

public interface ResourceSink {
    void close();
}
