/*
 * Seven independent strings about a user: name, nickname, avatar, signature, region, city and
 * country.
 */
package com.albevo.sdk.business.business.live.model;

public class UserInfoText {

    /**
     * name and nickname are separate fields, and neither falls back to the other when null.
     */
    private String name;
    private String nickname;
    private String avatar;
    private String signature;
    /**
     * region, city and country are stored separately and never combined here, so any location text
     * must be built by the caller.
     */
    private String region;
    private String city;
    private String country;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
