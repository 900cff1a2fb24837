/*
 * Holds the ended room's anchor as plain fields with getters and setters and no logic; followed
 * records the follow state alongside the profile and defaults to false.
 */
package com.albevo.sdk.business.business.live.model;

import java.util.List;

/**
 * The anchor shown when a live room has ended: id, avatar, name, age, gender, fans and grade icons.
 */
public class LiveRoomExtra {

    private boolean followed;
    private String uid;
    private String avatar;
    private String nickName;
    /**
     * Age is held as text, not a number, so it passes through without parsing.
     */
    private String age;
    /**
     * Fan count as an int, 0 until set.
     */
    private int fans;
    /**
     * Gender is a String here, whereas LiveRoomDetail.LiveRoomMember keeps it as an int.
     */
    private String gender;
    private List<String> gradeIcons;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFans() {
        return fans;
    }

    public String getGender() {
        return gender;
    }

    public List<String> getGradeIcons() {
        return gradeIcons;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGradeIcons(List<String> gradeIcons) {
        this.gradeIcons = gradeIcons;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
