/*
 * Serializable record of one picture to publish: its URL and an int source type meant to hold
 * LOCAL or ONLINE.
 */
package com.albevo.sdk.business.business.publish.model;

import java.io.Serializable;

public class AtlasModel implements Serializable {
    public static final int LOCAL = 1;
    public static final int ONLINE = 2;

    private static final long serialVersionUID = -3440799112565848269L;
    private String picUrl;
    /**
     * Nothing restricts this to LOCAL or ONLINE; an unset value stays 0, which matches neither.
     */
    private int sourceType;

    public String getPicUrl() {
        return picUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
