/*
 * Holds the state of one live room for display: names, texts, URLs, flags, counters and the lists
 * of seats, rank users, guests and admins. Every method is a getter or setter on one field with no
 * logic, so related fields are not kept in step. For example, owner and ownerName are set
 * separately, and setting one leaves the other unchanged.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

public class LiveRoom {

    private String roomName;
    private int level;
    private String coverUrl;
    private String announcement;
    /**
     * Exposed only through getSeatCount and setSeatCount, and no accessor uses the maxSeats name.
     */
    private int maxSeats;
    private UserProfile owner;
    private String ownerName;
    private String shareUrl;
    private String topic;
    private String tagline;
    private String replayUrl;
    private String liveUrl;
    private String background;
    private String notice;
    private String welcome;
    /**
     * Kept as a String, not parsed, so ordering or comparing start times needs parsing by the
     * caller.
     */
    private String startTime;
    private String avatarUrl;
    /**
     * recording, locked and favorite default to false, so a room built without these setters reads
     * as not recording, unlocked and not a favorite.
     */
    private boolean recording;
    private boolean locked;
    private boolean favorite;
    private List<SeatModel> seats;
    /**
     * fansCount, onlineCount and heat default to 0 and are stored as given, not counted from any
     * of the lists.
     */
    private int fansCount;
    private int onlineCount;
    private int heat;
    /**
     * The list fields are null until set and stored by reference, so a caller that later edits a
     * list it passed in changes what the room returns.
     */
    private List<RankUserModel> rankUsers;
    /**
     * guests and admins share the BannerItemModel element type but are separate lists, and an
     * entry in one is not added to the other.
     */
    private List<BannerItemModel> guests;
    private List<BannerItemModel> admins;

    public void setAdmins(List<BannerItemModel> admins) {
        this.admins = admins;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores into maxSeats. The parameter name matches the field, not the method.
     */
    public void setSeatCount(int maxSeats) {
        this.maxSeats = maxSeats;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setRankUsers(List<RankUserModel> rankUsers) {
        this.rankUsers = rankUsers;
    }

    public void setGuests(List<BannerItemModel> guests) {
        this.guests = guests;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSeats(List<SeatModel> seats) {
        this.seats = seats;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setOwner(UserProfile owner) {
        this.owner = owner;
    }

    public List<BannerItemModel> getAdmins() {
        return admins;
    }

    public String getWelcome() {
        return welcome;
    }

    public String getBackground() {
        return background;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getTopic() {
        return topic;
    }

    public String getNotice() {
        return notice;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns maxSeats, which is 0 if never set.
     */
    public int getSeatCount() {
        return maxSeats;
    }

    public int getHeat() {
        return heat;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public List<RankUserModel> getRankUsers() {
        return rankUsers;
    }

    public List<BannerItemModel> getGuests() {
        return guests;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public List<SeatModel> getSeats() {
        return seats;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getTagline() {
        return tagline;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public int getFansCount() {
        return fansCount;
    }

    public UserProfile getOwner() {
        return owner;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
