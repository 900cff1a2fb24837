/*
 * Data for one message-centre row. Only the unread count has a setter, so it can be changed in
 * place, for example from 3 to 0, without rebuilding the row.
 */
package com.albevo.player.v2.business.msg.model;

/**
 * A row of the message centre: its type (2 is the message centre's own row), name, avatar, last
 * message, time and unread count.
 */
public class MsgCenterModel {
    /**
     * A type of 2 marks the centre's own row, as opposed to the other rows.
     */
    private int type;
    private String name;
    private String avatar;
    private String content;
    /**
     * The time is kept as a string exactly as received and is not parsed here.
     */
    private String time;
    private int unreadCount;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
