/*
 * A standalone profile record, not based on MsgBaseModel, holding nickname, city, avatar URL,
 * signature, birthday, location and phone as plain strings, each with a getter and setter.
 */
package com.albevo.sdk.business.business.msg.model;

public class MsgProfileModel {

    private String nickname;

    /**
     * City and location are separate strings; nothing here derives one from the other.
     */
    private String city;

    private String avatarUrl;

    /**
     * 个性签名
     */
    private String signature;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 位置
     */
    private String location;

    /**
     * 电话
     */
    private String phone;

    public String getNickname() {
        return nickname;
    }

    public String getCity() {
        return city;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Returns the raw stored string; no date parsing or format check happens here.
     */
    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public String getPhone() {
        return phone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
