/*
 * Groups the progress callback a Downloader reports to and the result it returns.
 */
package com.talvetra.resdownloader;

/**
 * Types of one file download: its progress callback and its result.
 */
public interface Download {

    /**
     * Called on the downloading thread for each buffer written, and only when the length is known.
     */
    interface ProgressCallback {
        /**
         * @param percent 0 to 100
         * @param speedPs bytes per second since the download started
         */
        void onProgress(float percent, double speedPs);
    }

    class Result {
        /**
         * Downloader leaves reason null whenever this is true.
         */
        public final boolean success;
        /**
         * Why the download failed; null on success.
         */
        public final String reason;

        public Result(boolean success, String reason) {
            this.success = success;
            this.reason = reason;
        }
    }
}
