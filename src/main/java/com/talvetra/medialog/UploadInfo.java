/*
 * Read-only view of one upload's timing, result code and local file.
 */
package com.talvetra.medialog;

/**
 * One upload of a media log file: its time span, error code and file.
 */
public interface UploadInfo {
    long getStartTime();

    long getEndTime();

    int getErrorCode();

    String getFilePath();
}
