/*
 * Carries app update details: alert and force flags, a platform string, tip text and a URL, all
 * read through getters and never assigned in this class.
 */
package com.albevo.live.ui.repository.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * 描述：新版本信息实体类
 */

public class NewVersionEntity implements Entity {
    private static final long serialVersionUID = 7758766260385402741L;
    /**
     * Both flags stay false until something assigns them.
     */
    private boolean isAlert;
    private boolean isForce;
    private String platform;
    private String tips;
    private String url;

    public boolean isAlert() {
        return isAlert;
    }

    public boolean isForce() {
        return isForce;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }
}
