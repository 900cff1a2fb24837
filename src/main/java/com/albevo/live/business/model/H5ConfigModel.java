/*
 * The three paths have getters only; each answers null until the fields are filled when the stored
 * JSON is read back.
 */
package com.albevo.live.business.model;

/**
 * The H5 offline bundle in use: the host path its index page answers, the host its files are
 * served under, and the local folder they were unpacked to. Stored as JSON by H5ConfigSp.
 */
public class H5ConfigModel {
    private String hostPath;
    private String offlinePath;
    private String h5LocalPath;

    public String getHostPath() {
        return hostPath;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public String getH5LocalPath() {
        return h5LocalPath;
    }
}
