/*
 * Data of a voice comment row (row type 5): the shared comment fields plus the writer's author and
 * official flags and the voice file's URL, duration and progress.
 */
package com.albevo.player.v2.ui.comment2.model;

/**
 * A voice comment (a sung follow-up): its writer's badges, and the voice file with its duration
 * in seconds and the position it was paused at.
 */
public class FollowSingComment extends CommentItem {
    private boolean author;
    private boolean officialUser;
    /**
     * Stored as the text the server sends, not as a number.
     */
    private String duration;
    /**
     * The presenter builds this row only when the entity's audio address is not empty; other
     * comments become a ReplyComment.
     */
    private String voiceUrl;
    private int voiceProgress;

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public boolean isOfficialUser() {
        return officialUser;
    }

    public void setOfficialUser(boolean officialUser) {
        this.officialUser = officialUser;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceProgress() {
        return voiceProgress;
    }

    public void setVoiceProgress(int voiceProgress) {
        this.voiceProgress = voiceProgress;
    }
}
