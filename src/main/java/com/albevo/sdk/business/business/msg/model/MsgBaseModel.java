/*
 * A plain mutable data holder used as the base of several message models. It holds priority,
 * display texts, icon, avatar and link URLs, a count, a read flag, free-form extra text, and
 * sender fields such as nickname, age, gender, city, user id and code. Every field is private with
 * a matching getter and setter and no logic. Unset numbers read 0, unset strings read null, and
 * read is false until set.
 */
package com.albevo.sdk.business.business.msg.model;

public class MsgBaseModel {

    private int priority;

    private String iconUrl;

    private String title;

    private int count;

    private String linkUrl;

    private String subtitle;

    private String actionText;

    /**
     * Defaults to false, so a model built without setRead(true) reads as unread.
     */
    private boolean read;

    /**
     * Free-form string; this class neither parses nor validates it.
     */
    private String extra;
    /**
     * Kept as text rather than a number, so no parsing or ordering by time happens here.
     */
    private String time;
    private String nickname;
    private int age;
    private int gender;
    private String city;
    private String userId;
    private String code;
    /**
     * MsgCommentModel declares its own private avatarUrl and overrides both accessors, so on a
     * comment model this field is not the one those accessors read or write.
     */
    private String avatarUrl;

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCount() {
        return count;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getActionText() {
        return actionText;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isRead() {
        return read;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
