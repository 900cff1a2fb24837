package com.albevo.sdk.business.business.live.model;

import java.util.List;

/**
 * Full room details: name, managers, members, seat limit, announcement, lock, online count and
 * recording flag.
 */
public class LiveRoomDetail {
    private String roomName;
    /**
     * A list of user ids, which may be null when not set.
     */
    private List<String> managerIds;
    /**
     * May be null when not set. Callers must check before iterating.
     */
    private List<LiveRoomMember> members;
    /**
     * Defaults to 0 when not set.
     */
    private int maxSeats;
    /**
     * 公告
     */
    private String announcement;
    /**
     * False by default.
     */
    private boolean locked;
    /**
     * 当前在线人数
     */
    private int onlineCount;
    /**
     * False by default.
     */
    private boolean recording;

    public int getMaxSeats() {
        return maxSeats;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this object.
     */
    public List<LiveRoomMember> getMembers() {
        return members;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public List<String> getManagerIds() {
        return managerIds;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMaxSeats(int maxSeats) {
        this.maxSeats = maxSeats;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setMembers(List<LiveRoomMember> members) {
        this.members = members;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setManagerIds(List<String> managerIds) {
        this.managerIds = managerIds;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * One room member's profile entry.
     */
    public static class LiveRoomMember {
        private String userId;
        private String nickname;
        private String avatarUrl;
        private int level;
        /**
         * False unless set.
         */
        private boolean vip;
        private String ageGroup;
        private String country;
        private String signature;
        /**
         * Role names as plain strings; may be null.
         */
        private List<String> roles;
        private String badgeUrl;

        public String getNickname() {
            return nickname;
        }

        public int getLevel() {
            return level;
        }

        public List<String> getRoles() {
            return roles;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCountry() {
            return country;
        }

        public String getSignature() {
            return signature;
        }

        public String getAgeGroup() {
            return ageGroup;
        }

        public String getUserId() {
            return userId;
        }

        public String getBadgeUrl() {
            return badgeUrl;
        }

        public boolean isVip() {
            return vip;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setRoles(List<String> roles) {
            this.roles = roles;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setAgeGroup(String ageGroup) {
            this.ageGroup = ageGroup;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setBadgeUrl(String badgeUrl) {
            this.badgeUrl = badgeUrl;
        }
    }
}
