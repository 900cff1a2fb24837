/*
 * Track registration returns the index that later writeSample calls must pass.
 */
package com.dorviria.media.muxer;

public interface Muxer<Track, Data> extends ResourceSink {

    int addTrack(Track track);

    int writeSample(int track, Data data);
}
