/*
 * Read-only holder for update data: two flags, a platform, tips text and a URL, with no setters,
 * so values come only from reflective filling.
 */
package com.albevo.sdk.business.repository.main.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * 升级信息
 */
public class NewVersionEntity implements Entity {
    private static final long serialVersionUID = 7758766260385402741L;
    private boolean isAlert;
    /**
     * Read through isForce(), so an absent value reads as false.
     */
    private boolean isForce;
    private String platform;
    private String tips;
    private String url;

    public String getPlatform() {
        return platform;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAlert() {
        return isAlert;
    }

    public boolean isForce() {
        return isForce;
    }
}
