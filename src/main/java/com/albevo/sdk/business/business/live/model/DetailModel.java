/*
 * Stores one user's PK settings record: its id, owner uid, creation and update times, and the two
 * allow flags. Each field is set on its own, with no checks between them.
 */
package com.albevo.sdk.business.business.live.model;

/**
 * The PK settings; allowFriend and allowRandom are 2 for on and 1 for off, and 0 when not set.
 */
public class DetailModel {
    private String id;
    /**
     * Both times are kept as strings and never parsed here, so comparing or ordering them is left
     * to the caller.
     */
    private String createTime;
    private String uid;
    private String updateTime;
    private int allowFriend;
    private int allowRandom;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public int getAllowFriend() {
        return allowFriend;
    }

    public int getAllowRandom() {
        return allowRandom;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }


    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * There is no range check, so a value other than 0, 1 or 2 is stored as given.
     */
    public void setAllowFriend(int allowFriend) {
        this.allowFriend = allowFriend;
    }

    public void setAllowRandom(int allowRandom) {
        this.allowRandom = allowRandom;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
