package com.albevo.sdk.business.business.model.room;

/**
 * Room details as shown to the user.
 */
public class RoomDetailModel {

    private String roomName;
    private String cover;
    private String notice;
    private String announcement;
    private int memberCount;
    private int guestCount;
    private int giftCount;
    private int status;
    private int hotValue;
    private int rank;
    private int level;
    private int type;
    private String password;
    private long duration;
    private long createTime;
    private boolean recommended;
    private boolean locked;
    private Background gift;
    private String topic;
    // PK state of the room (3 while a PK runs); the room response carries none, so it reads 0 and
    // the video page follows the PK from its pk_status messages.
    private int pkStatus;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    /**
     * Clears only counts, text fields, level, create time and password. Duration, rank, hot value,
     * status, type, topic, gift and the recommended and locked flags keep their old values.
     * Strings become empty rather than null, so the text fields read after a reset are never null.
     */
    public void reset() {
        setMemberCount(0);
        setGuestCount(0);
        setGiftCount(0);
        setRoomName("");
        setAnnouncement("");
        setNotice("");
        setCover("");
        setLevel(0);
        setCreateTime(0);
        setPassword("");
    }

    public Background getGift() {
        return gift;
    }

    public String getTopic() {
        return topic;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public long getDuration() {
        return duration;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public String getPassword() {
        return password;
    }

    public int getRank() {
        return rank;
    }

    public String getNotice() {
        return notice;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getCover() {
        return cover;
    }

    public int getHotValue() {
        return hotValue;
    }

    public int getStatus() {
        return status;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setGift(Background gift) {
        this.gift = gift;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setType(int type) {
        this.type = type;
    }
}
