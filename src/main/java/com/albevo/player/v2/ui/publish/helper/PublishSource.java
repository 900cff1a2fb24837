/*
 * Static helpers that read a local video with MediaMetadataRetriever: one returns its frame size,
 * the other writes a frame near its start as a cover image. Each method creates its own retriever
 * and releases it in finally, whatever the outcome.
 */
package com.albevo.player.v2.ui.publish.helper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Size;

import com.albevo.sdk.basic.utils.AppContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers for the local media a dynamic is published from.
 */
public final class PublishSource {

    private PublishSource() {
    }

    /**
     * The width and height of a local video; 0 x 0 when it can't be read.
     */
    public static Size getMediaSize(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // A missing width or height hands null to parseInt, which throws
            // NumberFormatException, a RuntimeException; like a bad path, it gives 0 x 0.
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return new Size(width, height);
        } catch (RuntimeException e) {
            return new Size(0, 0);
        } finally {
            try {
                // Failures of release are ignored, so they can't replace the value already being
                // returned.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Saves the first frame of a local video as a JPEG in the cache folder and returns its path,
     * or null when the video can't be read.
     */
    public static String getVideoCover(String videoPath) {
        // A missing file returns null before any retriever is created.
        if (videoPath == null || !new File(videoPath).exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // With OPTION_CLOSEST_SYNC, time 0 takes the sync frame nearest the start, which need
            // not be the very first frame.
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return null;
            }
            // The name comes from the hash of the video's file name: the same name always maps to
            // the same cover and overwrites it, and equal names in different folders share one
            // cover.
            File cover = new File(AppContextHolder.getContext().getCacheDir(),
                    "cover_" + new File(videoPath).getName().hashCode() + ".jpg");
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream out = new FileOutputStream(cover)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return cover.getAbsolutePath();
        } catch (RuntimeException | IOException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
