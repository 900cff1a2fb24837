package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * User profile data for a live room: display fields, the actions offered for this user, and the
 * follow, mute and online state. Lists may be null when the response leaves them out.
 */
public class LiveUserInfoModel {
    private String nickName;// 用户名
    private String avatarSmall;// 用户头像
    private String badge;
    private String title;
    private String rank;
    private String signature;
    private List<Action> actions;
    private boolean follow; // 是否已关注
    private String tagText;
    private List<String> tags;
    private String cover;
    private boolean muted;//是否被禁言
    /**
     * Numeric level. It is 0 when the response does not set it.
     */
    private int level;
    private String pkTitle;
    private boolean online;//是否在线


    public void setTitle(String title) {
        this.title = title;
    }


    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setAvatarSmall(String avatarSmall) {
        this.avatarSmall = avatarSmall;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<Action> getActions() {
        return actions;
    }

    public int getLevel() {
        return level;
    }

    public String getSignature() {
        return signature;
    }

    public String getRank() {
        return rank;
    }

    public String getCover() {
        return cover;
    }

    public String getTagText() {
        return tagText;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getBadge() {
        return badge;
    }

    public String getAvatarSmall() {
        return avatarSmall;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isOnline() {
        return online;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }


    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getPkTitle() {
        return pkTitle;
    }

    public void setPkTitle(String pkTitle) {
        this.pkTitle = pkTitle;
    }

    /**
     * One action for the profile: the name to show and a sign value sent back when the action is
     * chosen.
     */
    public static class Action implements Entity {
        private String name;
        private String sign;

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
