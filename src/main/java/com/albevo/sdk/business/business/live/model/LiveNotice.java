package com.albevo.sdk.business.business.live.model;

import framework.engine.app.base.api.kit.model.BaseModel;

/**
 * Only model in this set that extends BaseModel: a notice string, with the time and link it was saved with.
 */
public class LiveNotice extends BaseModel {

    private String notice;
    private long lastTime;
    private String link;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
