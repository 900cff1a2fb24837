/*
 * Reports each upload as one MediaLogger line, while the event start, end and error callbacks do
 * nothing.
 */
package com.talvetra.medialog;

public class LogcatMediaLogger implements MediaLogReporter {
    @Override
    public void logUpload(String filePath, String uploadUrl, String domainIP, String uid, String roomID, String traceId) {
        // Example: uid a, room b, trace c, url u, ip d yields "[a/b/c] u[d]"; null arguments print
        // as null.
        MediaLogger.log("SimpleMediaLogsUpload", "[" + uid + "/" + roomID + "/" + traceId + "] " + uploadUrl + "[" + domainIP + "]");
    }

    @Override
    public void onEventStart(String tag, String msg, String instanceId) {

    }

    @Override
    public void onEventEnd(String tag, String msg, String instanceId) {

    }

    @Override
    public void onError(String tag, String msg) {

    }
}
