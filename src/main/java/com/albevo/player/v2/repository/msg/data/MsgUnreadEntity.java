/*
 * Carries seven unread counters, each as a String that callers must parse and null-check; only
 * getters exist, so the values are filled from outside the class.
 */
package com.albevo.player.v2.repository.msg.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class MsgUnreadEntity implements Entity {


    private static final long serialVersionUID = 431807576473161811L;
    private String like;
    private String comment;
    private String fans;
    private String thumb;
    private String dialog;
    private String musicalnote;
    private String ugccomment;

    public String getLike() {
        return like;
    }

    public String getComment() {
        return comment;
    }

    public String getFans() {
        return fans;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDialog() {
        return dialog;
    }

    /**
     * The getter is camel-cased while the field keeps its all-lowercase name, as ugccomment does
     * as well.
     */
    public String getMusicalNote() {
        return musicalnote;
    }

    public String getUgcComment() {
        return ugccomment;
    }
}
