package com.albevo.sdk.business.business.live.model;

import framework.engine.app.base.api.kit.model.BaseModel;

/**
 * Only model in this set that extends BaseModel, carrying a single notice string.
 */
public class LiveNotice extends BaseModel {

    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
