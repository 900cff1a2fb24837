package com.albevo.sdk.business.business.user.model;

/**
 * Counters and profile text for one user. The ints default to 0 and the Strings to null when
 * unset.
 */
public class UserStats {

    /**
     * Counts are int, so values beyond Integer.MAX_VALUE cannot be stored here.
     */
    private int coinCount;
    private int followerCount;
    private int level;
    private int likeCount;
    private int playCount;
    private int rank;

    /**
     * Defaults to false when never set.
     */
    private boolean vip;
    private String avatarUrl;
    private String badge;
    private String bio;
    private String location;
    private String nickname;
    private String signature;
    private String uid;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBadge() {
        return badge;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public int getRank() {
        return rank;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public String getLocation() {
        return location;
    }

    public String getBio() {
        return bio;
    }

    public int getLevel() {
        return level;
    }

    public String getUid() {
        return uid;
    }

    public boolean isVip() {
        return vip;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
