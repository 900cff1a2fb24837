/*
 * Answers every UploadInfo query with fixed values: zero start and end times, error code -1, null
 * path.
 */
package com.talvetra.medialog;

public class DefaultUploadInfo implements UploadInfo {
    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public long getEndTime() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return -1;
    }

    @Override
    public String getFilePath() {
        return null;
    }
}
