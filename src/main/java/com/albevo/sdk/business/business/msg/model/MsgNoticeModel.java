/*
 * Adds one notice text field to the base message fields, with a plain getter and setter.
 */
package com.albevo.sdk.business.business.msg.model;

public class MsgNoticeModel extends MsgBaseModel {

    private String noticeText;

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }
}
