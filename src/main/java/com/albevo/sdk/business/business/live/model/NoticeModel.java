package com.albevo.sdk.business.business.live.model;

/**
 * Notice text with a dismissed flag that defaults to false.
 */
public class NoticeModel {
    private String text;
    private boolean dismissed;

    public String getText() {
        return text;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public void setText(String text) {
        this.text = text;
    }
}
