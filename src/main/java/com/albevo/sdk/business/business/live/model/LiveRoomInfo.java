/*
 * Describes one live room as plain data: identity and owner, display text and images, lock and
 * recording flags, counts and a status code, plus two nested lists. MicUser entries in extras each
 * pair a user with a mute flag, and RoomBadge entries each give a badge's name, color and icon as
 * text. Nothing is derived or checked; each setter stores its value and each getter returns it,
 * lists included, without copying.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class LiveRoomInfo {
    private String sessionId;
    private String ownerId;
    private String anchorName;
    private String coverUrl;
    private String shareUrl;
    private String announcement;
    private List<String> tags;
    private List<RoomBadge> badges;
    /**
     * Holds MicUser entries; seatCount is set separately, and nothing here keeps it in step with
     * this list's size.
     */
    private List<MicUser> extras;
    /**
     * Start time stays a String; no parsing or time zone handling happens in this class.
     */
    private String startTime;
    private String category;
    /**
     * locked and recordEnabled are false until their setters run.
     */
    private boolean locked;
    private boolean recordEnabled;
    /**
     * seatCount, viewerCount and status are plain ints starting at 0; status is not interpreted
     * anywhere in this class.
     */
    private int seatCount;
    private int viewerCount;
    private int status;

    public void setRecordEnabled(boolean recordEnabled) {
        this.recordEnabled = recordEnabled;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns the stored list, so callers that add or remove entries change this room object.
     */
    public List<MicUser> getExtras() {
        return extras;
    }

    public List<RoomBadge> getBadges() {
        return badges;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public int getStatus() {
        return status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isRecordEnabled() {
        return recordEnabled;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setExtras(List<MicUser> extras) {
        this.extras = extras;
    }

    public void setBadges(List<RoomBadge> badges) {
        this.badges = badges;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * One entry of extras: a user ID, a display name and a mute flag that is false until set.
     */
    public static class MicUser {
        private String userId;
        private String nickname;
        private boolean muted;

        public String getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isMuted() {
            return muted;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }

    /**
     * A badge as three strings; the color is stored as text with no format check, so whatever is
     * set is returned unchanged.
     */
    public static class RoomBadge {
        private String badgeName;
        private String badgeColor;
        private String badgeIcon;

        public String getBadgeColor() {
            return badgeColor;
        }

        public String getBadgeIcon() {
            return badgeIcon;
        }

        public String getBadgeName() {
            return badgeName;
        }

        public void setBadgeColor(String badgeColor) {
            this.badgeColor = badgeColor;
        }

        public void setBadgeIcon(String badgeIcon) {
            this.badgeIcon = badgeIcon;
        }

        public void setBadgeName(String badgeName) {
            this.badgeName = badgeName;
        }
    }

}
