/*
 * MediaFormat muxer with a settable output path and a callback for when writing stops.
 */
package com.dorviria.media.muxer;

import android.media.MediaFormat;

public interface MuxerControl extends Muxer<MediaFormat, SampleData> {

    void setStopListener(StopCallback listener);

    void setOutputPath(String path);

    interface StopCallback {
        void onStopped();
    }


}
