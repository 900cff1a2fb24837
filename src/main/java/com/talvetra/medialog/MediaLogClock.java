/*
 * A shared instance whose currentTime returns MediaConfig's getNtpElapsedMs value unchanged.
 */
package com.talvetra.medialog;

/**
 * Time stamps of the log records: the local clock corrected by the NTP offset of MediaConfig.
 */
public class MediaLogClock {

    private static final MediaLogClock INSTANCE = new MediaLogClock();

    public static MediaLogClock getInstance() {
        return INSTANCE;
    }

    public long currentTime() {
        return MediaConfig.getInstance().getNtpElapsedMs();
    }
}
