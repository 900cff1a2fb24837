/*
 * A plain holder for one song comment. Only the like state has setters, and setLiked and
 * setLikeCount are independent, so toggling a like means updating both, for example liked true and
 * a count going from 4 to 5.
 */
package com.albevo.player.v2.business.comment.model.entity;

/**
 * A comment under a song: its id, its writer (user id, avatar, nickname, age, city, gender), its
 * time in seconds, its content or voice (url and length in seconds), its likes, and whether it is
 * a lyric comment.
 */
public class CommentModel {
    private int id;
    private String userId;
    private String avatar;
    private String nickname;
    /** Negative when the writer hides the age. */
    private int age;
    private String city;
    private String gender;
    /**
     * This value is in seconds, so it must be multiplied by 1000 for APIs that take milliseconds;
     * 90 seconds becomes 90000.
     */
    private long time;
    private String content;
    private String voiceUrl;
    /**
     * This is the voice clip's length in seconds, and it only means something when hasVoice() is
     * true.
     */
    private int duration;
    private boolean liked;
    /**
     * The count is not tied to liked, so the caller keeps the two in step.
     */
    private int likeCount;
    private boolean lyric;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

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

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public boolean hasVoice() {
        // A null URL and an empty URL both count as no voice, so callers need this one check only.
        return voiceUrl != null && !voiceUrl.isEmpty();
    }

    public int getDuration() {
        return duration;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLyric() {
        return lyric;
    }
}
