/*
 * Holds a rank-list page as plain fields set and read through accessors, with no checks and no
 * defaults beyond Java's: references start null, ints at 0 and flags false. Getters hand back the
 * stored lists themselves, so edits made through them change this object. The nested
 * LiveRoomMember holds each ranked user in the same plain way, and members is a list of those
 * entries.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

/**
 * One page of a rank list: the user's own rank, grade icons and difference, the ranked members,
 * the next page's cursor, whether more pages follow, the refresh time and the full flag.
 */
public class LiveRoomDetail {
    /**
     * Kept as text, so no arithmetic is done on it here and any number format it carries passes
     * through unchanged.
     */
    private String difference;
    /**
     * Grade icon URLs, which may be null when not set.
     */
    private List<String> gradeIcons;
    /**
     * Null until setMembers is called; the order of entries is kept exactly as set.
     */
    private List<LiveRoomMember> members;
    /**
     * An int cursor that is 0 until set; it is stored independently of hasMore and members.
     */
    private int lastId;
    /**
     * Refresh time, formatted as a time of day.
     */
    private String refreshTime;
    /**
     * False by default, so a page that never had it set reads as having no further pages.
     */
    private boolean hasMore;
    /**
     * The user's own rank.
     */
    private int userRank;
    /**
     * False until setFull(true); no other field is derived from it.
     */
    private boolean full;

    public int getLastId() {
        return lastId;
    }

    public List<LiveRoomMember> getMembers() {
        return members;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    /**
     * Returns the stored list itself, or null when it was never set.
     */
    public List<String> getGradeIcons() {
        return gradeIcons;
    }

    public int getUserRank() {
        return userRank;
    }

    public String getDifference() {
        return difference;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isFull() {
        return full;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public void setMembers(List<LiveRoomMember> members) {
        this.members = members;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setGradeIcons(List<String> gradeIcons) {
        this.gradeIcons = gradeIcons;
    }

    public void setUserRank(int userRank) {
        this.userRank = userRank;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    /**
     * One ranked user.
     */
    public static class LiveRoomMember {
        /**
         * Kept as a String; uidMystical is a separate field and neither is derived from the other.
         */
        private String userId;
        private String avatar;
        private String nickname;
        /**
         * An int code here, unlike LiveRoomExtra, which keeps gender as a String.
         */
        private int gender;
        private boolean jump;
        /**
         * Text, not a flag, even though jump beside it is a boolean that is false until set.
         */
        private String showSelf;
        private String country;
        private String signature;
        /**
         * Grade icon URLs; may be null.
         */
        private List<String> gradeIcons;
        private String uidMystical;

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public List<String> getGradeIcons() {
            return gradeIcons;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCountry() {
            return country;
        }

        public String getSignature() {
            return signature;
        }

        public String getShowSelf() {
            return showSelf;
        }

        public String getUserId() {
            return userId;
        }

        public String getUidMystical() {
            return uidMystical;
        }

        public boolean isJump() {
            return jump;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setGradeIcons(List<String> gradeIcons) {
            this.gradeIcons = gradeIcons;
        }

        public void setJump(boolean jump) {
            this.jump = jump;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setShowSelf(String showSelf) {
            this.showSelf = showSelf;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUidMystical(String uidMystical) {
            this.uidMystical = uidMystical;
        }
    }
}
