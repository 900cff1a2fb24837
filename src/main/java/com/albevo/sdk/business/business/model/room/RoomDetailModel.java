package com.albevo.sdk.business.business.model.room;

/**
 * Room details as shown to the user.
 */
public class RoomDetailModel {

    private String roomName;
    private String cover;
    private String notice;
    private String liveName;
    private int liveNum;
    private int roomNum;
    private int specialRoomNum;
    private int showNum;
    private int roomType;
    private int rank;
    private int currentLiveNum;
    private int hostMic;
    private String password;
    private long liveStartTime;
    private long createTime;
    private boolean firstCharge;
    private boolean shieldEffect;
    private Background background;
    private String currentDay;
    // PK state of the room (3 while a PK runs); the room response carries none, so it reads 0 and
    // the video page follows the PK from its pk_status messages.
    private int pkStatus;

    public void setCurrentLiveNum(int currentLiveNum) {
        this.currentLiveNum = currentLiveNum;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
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

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setSpecialRoomNum(int specialRoomNum) {
        this.specialRoomNum = specialRoomNum;
    }

    /**
     * Clears only the live and room numbers, text fields, current live number, create time and
     * password. Start time, rank, room type, show number, host mic, current day, background and the
     * first-charge and shield-effect flags keep their old values.
     * Strings become empty rather than null, so the text fields read after a reset are never null.
     */
    public void reset() {
        setLiveNum(0);
        setRoomNum(0);
        setSpecialRoomNum(0);
        setRoomName("");
        setLiveName("");
        setNotice("");
        setCover("");
        setCurrentLiveNum(0);
        setCreateTime(0);
        setPassword("");
    }

    public Background getBackground() {
        return background;
    }

    public String getCurrentDay() {
        return currentDay;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getHostMic() {
        return hostMic;
    }

    public int getCurrentLiveNum() {
        return currentLiveNum;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public int getRoomNum() {
        return roomNum;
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

    public int getLiveNum() {
        return liveNum;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getCover() {
        return cover;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getShowNum() {
        return showNum;
    }

    public int getPkStatus() {
        return pkStatus;
    }

    public int getSpecialRoomNum() {
        return specialRoomNum;
    }

    public boolean isFirstCharge() {
        return firstCharge;
    }

    public boolean isShieldEffect() {
        return shieldEffect;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFirstCharge(boolean firstCharge) {
        this.firstCharge = firstCharge;
    }

    public void setShieldEffect(boolean shieldEffect) {
        this.shieldEffect = shieldEffect;
    }

    public void setHostMic(int hostMic) {
        this.hostMic = hostMic;
    }
}
