/*
 * A mutable holder for one bound account, with each field set and read on its own. Nothing ties
 * openId to unionId or checks either of them, and all four fields stay null until set.
 */
package com.albevo.sdk.business.business.user.model;

/**
 * A third-party account bound to the user: open id, union id, nickname and the value shown for it.
 */
public class ThirdAccountInfo {
    private String openId;
    private String unionId;
    private String nickname;
    /**
     * The text shown for the account, kept separate from nickname, so the two can differ.
     */
    private String value;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
