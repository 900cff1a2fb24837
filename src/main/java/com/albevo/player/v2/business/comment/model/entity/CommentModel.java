package com.albevo.player.v2.business.comment.model.entity;

/**
 * A comment under a song: its writer (avatar, nickname, age, city, gender), its time in seconds
 * and its content.
 */
public class CommentModel {
    private String avatar;
    private String nickname;
    /** Negative when the writer hides the age. */
    private int age;
    private String city;
    private String gender;
    private long time;
    private String content;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
