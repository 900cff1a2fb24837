/*
 * Plain data holder whose getters and setters store and return fields with no checks and no
 * conversion. The nested Action type pairs a name with a sign and is marked Entity, while the
 * outer class implements no interface. fans, heart, gender and role are kept as Strings, and
 * nothing here parses them.
 */
package com.albevo.sdk.business.business.live.model;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * User profile data for a live room: display fields, the actions offered for this user, and the
 * certificate, mute and follow state. Lists may be null when the response leaves them out.
 */
public class LiveUserInfoModel {
    /**
     * Both ids are Strings here, unlike the int uid in RankUserModel and PkUser, so comparing them
     * across models needs a conversion.
     */
    private String uid;
    private String specialUid;
    private String role;
    private String nickName;
    private String avatarPendant;
    private String avatar;
    /**
     * Null until set. setActions keeps the caller's list rather than a copy, so changes made to
     * that list later show up here.
     */
    private List<Action> actions;
    private boolean certificate; // 是否已认证
    private String gender;
    /**
     * Holds the icon values as plain Strings. The list is null until set, and setGradeIcons stores
     * the caller's list directly.
     */
    private List<String> gradeIcons;
    private String fans;
    private boolean muted;//是否被禁言
    /**
     * The user's age. It is 0 when the response does not set it.
     */
    private int age;
    private String heart;
    private boolean followed;//是否已关注


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public void setRole(String role) {
        this.role = role;
    }

    public void setSpecialUid(String specialUid) {
        this.specialUid = specialUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<Action> getActions() {
        return actions;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarPendant() {
        return avatarPendant;
    }

    public String getFans() {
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

    public String getRole() {
        return role;
    }

    public String getSpecialUid() {
        return specialUid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns false unless the response or setCertificate set the flag, since boolean fields start
     * as false.
     */
    public boolean isCertificate() {
        return certificate;
    }

    /**
     * muted and followed also start as false until set.
     */
    public boolean isMuted() {
        return muted;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarPendant(String avatarPendant) {
        this.avatarPendant = avatarPendant;
    }

    public void setCertificate(boolean certificate) {
        this.certificate = certificate;
    }


    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setFans(String fans) {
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

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    /**
     * One action entry. name and sign are plain Strings with no parsing and are null until set.
     * This is the only type in this model marked Entity.
     */
    public static class Action implements Entity {
        private String name;
        private String sign;

        public String getName() {
            return name;
        }

        public String getSign() {
            return sign;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
