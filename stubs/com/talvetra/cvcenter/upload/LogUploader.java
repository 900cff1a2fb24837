// Stand-in for the beauty SDK's log upload client, whose server can't be had: every upload fails.
package com.talvetra.cvcenter.upload;

public class LogUploader {
    protected final String deviceId;
    protected final String appId;

    public LogUploader(String deviceId, String appId) {
        this.deviceId = deviceId;
        this.appId = appId;
    }

    /** The log server is not reachable: nothing is sent. */
    public boolean upload(String content) {
        return false;
    }
}
