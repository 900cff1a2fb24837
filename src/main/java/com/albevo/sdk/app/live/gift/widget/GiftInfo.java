package com.albevo.sdk.app.live.gift.widget;

/**
 * Plain holder for one occupied mic seat offered as a gift recipient: user name, avatar, seat
 * index, user id and a checked flag for selection state.
 */
public class GiftInfo {

    private String userName;
    private String avatar;
    private int seatIndex;
    private String userId;
    private boolean checked;

    public String getAvatar() {
        return avatar;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
