/*
 * Reads a local video's duration through the platform's MediaMetadataRetriever.
 */
package com.albevo.player.ffmpeg;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Reads facts of local media files.
 */
public final class FFmpegCmd {

    private FFmpegCmd() {
    }

    /** The length of a local video in milliseconds; 0 when it can't be read. */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration gives 0, and a value that isn't a whole number throws
            // NumberFormatException, which the catch also turns into 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // release is declared to throw IOException, so it is caught here, and a failure while
            // releasing never changes the result.
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
