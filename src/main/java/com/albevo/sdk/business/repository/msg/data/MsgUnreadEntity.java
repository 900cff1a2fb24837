/*
 * Unread counters per message category (comment, dialog, fans, like, musical note, thumb, UGC
 * comment), each held as a String and exposed only through a getter.
 */
package com.albevo.sdk.business.repository.msg.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class MsgUnreadEntity implements Entity {
    private static final long serialVersionUID = 431807576473161811L;
    private String comment;
    private String dialog;

    public String getComment() {
        return comment;
    }

    public String getDialog() {
        return dialog;
    }

    public String getFans() {
        return fans;
    }

    public String getLike() {
        return like;
    }

    /**
     * The getter is camel case but the field is musicalnote (likewise ugccomment below); a mapper
     * that goes by field names matches the lowercase forms.
     */
    public String getMusicalNote() {
        return musicalnote;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUgcComment() {
        return ugccomment;
    }

    private String fans;
    private String like;
    private String musicalnote;
    private String thumb;
    private String ugccomment;
}
