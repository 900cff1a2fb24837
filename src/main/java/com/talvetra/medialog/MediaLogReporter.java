/*
 * Callbacks the media log module reports to: file uploads with their target and identifiers, the
 * start and end of events, and errors.
 */
package com.talvetra.medialog;

/**
 * Receives log uploads, event spans and errors of the media log module.
 */
public interface MediaLogReporter {
    void logUpload(String filePath, String uploadUrl, String domainIP, String uid, String roomID, String traceId);

    void onEventStart(String tag, String msg, String instanceId);

    void onEventEnd(String tag, String msg, String instanceId);

    void onError(String tag, String msg);
}
