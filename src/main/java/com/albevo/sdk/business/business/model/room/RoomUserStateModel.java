package com.albevo.sdk.business.business.model.room;

/**
 * The room's live state: category, hot value, whether the anchor is online, and the room's
 * switches (public screen, locked, heart).
 */
public class RoomUserStateModel {

    private String hot;
    private String cateName;
    private int showUser;
    private boolean screenEnabled;
    private boolean anchorOnline;
    private boolean locked;
    private boolean heartOpen;

    /**
     * Sets showUser to 0 and the strings to empty rather than null, so callers can read them
     * without null checks; every flag goes back to false.
     */
    public void reset() {
        setShowUser(0);
        setHot("");
        setCateName("");
        setScreenEnabled(false);
        setAnchorOnline(false);
        setLocked(false);
        setHeartOpen(false);
    }

    public String getCateName() {
        return cateName;
    }

    public String getHot() {
        return hot;
    }

    public int getShowUser() {
        return showUser;
    }

    public boolean isAnchorOnline() {
        return anchorOnline;
    }

    public boolean isHeartOpen() {
        return heartOpen;
    }

    public boolean isScreenEnabled() {
        return screenEnabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setAnchorOnline(boolean anchorOnline) {
        this.anchorOnline = anchorOnline;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setShowUser(int showUser) {
        this.showUser = showUser;
    }

    public void setHeartOpen(boolean heartOpen) {
        this.heartOpen = heartOpen;
    }

    public void setScreenEnabled(boolean screenEnabled) {
        this.screenEnabled = screenEnabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
