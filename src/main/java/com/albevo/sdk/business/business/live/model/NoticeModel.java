package com.albevo.sdk.business.business.live.model;

/**
 * The result of changing one special setting: its type and its new on state (false by default).
 */
public class NoticeModel {
    private String type;
    private boolean on;

    public String getType() {
        return type;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public void setType(String type) {
        this.type = type;
    }
}
