/*
 * Serializable wrapper around a single h5Callback string, which is null until setH5Callback stores
 * a value.
 */
package com.albevo.sdk.business.business.publish.model;

import java.io.Serializable;

public class H5UploadResult implements Serializable {
    private static final long serialVersionUID = 4397484998572714171L;
    private String h5Callback;

    public String getH5Callback() {
        return h5Callback;
    }

    public void setH5Callback(String h5Callback) {
        this.h5Callback = h5Callback;
    }
}
