/*
 * Plain state holder: two strings and four flags, each with a getter and a setter, plus a reset
 * back to empty strings and false.
 */
package com.albevo.sdk.business.business.model.room;

/**
 * The signed-in user's role in the room and what the user may do there.
 */
public class RoomPermissionModel {

    /**
     * Role and color are null until a setter or reset runs, so code that reads them before either
     * must allow for null.
     */
    private String role;
    private String color;
    /**
     * The four flags start false, the same values reset gives them, so a fresh object and a reset
     * one differ only in the two strings.
     */
    private boolean certified;
    private boolean mobileBound;
    private boolean msgEnabled;
    private boolean onMic;

    /**
     * Clears every flag, and sets role and color to empty strings.
     */
    public void reset() {
        setRole("");
        setMsgEnabled(false);
        setOnMic(false);
        setMobileBound(false);
        setCertified(false);
        setColor("");
    }

    public String getColor() {
        return color;
    }

    public String getRole() {
        return role;
    }

    public boolean isCertified() {
        return certified;
    }

    public boolean isMobileBound() {
        return mobileBound;
    }

    public boolean isMsgEnabled() {
        return msgEnabled;
    }

    public boolean isOnMic() {
        return onMic;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public void setMobileBound(boolean mobileBound) {
        this.mobileBound = mobileBound;
    }

    public void setMsgEnabled(boolean msgEnabled) {
        this.msgEnabled = msgEnabled;
    }

    public void setOnMic(boolean onMic) {
        this.onMic = onMic;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
