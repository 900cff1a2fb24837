/*
 * A comment message whose kind is text, voice or image, chosen by the type constants. It carries
 * content, media URL, user name and optional voice playback state in the nested VoiceInfo.
 * updateVoice is the only method with logic: it creates VoiceInfo on first use, then overwrites
 * its duration, position and state together.
 */
package com.albevo.sdk.business.business.msg.model;

public class MsgCommentModel extends MsgBaseModel {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * Defaults to 0, the TYPE_TEXT value, until setType runs; nothing here rejects other values.
     */
    private int type;
    /**
     * Hides the base class field of the same name; the avatar getter and setter below override the
     * base ones, so both use only this field.
     */
    private String avatarUrl;
    private String text;
    private String userName;
    /**
     * Null until setVoice or updateVoice runs; after setVoice(null), the next updateVoice builds a
     * fresh instance.
     */
    private VoiceInfo voice;
    private String content;
    private String mediaUrl;


    public void setVoice(VoiceInfo voice) {
        this.voice = voice;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Creates VoiceInfo lazily, so no null check is needed before the first update. Later calls
     * mutate the same instance, so anyone holding the object from getVoice sees the new values.
     */
    public void updateVoice(int duration, int position, VoiceInfo.VoiceState state) {
        if (voice == null) {
            voice = new VoiceInfo();
        }
        voice.setDuration(duration);
        voice.setPosition(position);
        voice.setState(state);
    }

    public int getType() {
        return type;
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getText() {
        return text;
    }

    public VoiceInfo getVoice() {
        return voice;
    }

    public String getUserName() {
        return userName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public static class VoiceInfo {

        /**
         * 音频时长
         */
        private int duration;

        /**
         * 当前播放进度
         */
        private int position;

        /**
         * 播放状态
         */
        private VoiceState state;

        public int getPosition() {
            return position;
        }

        public int getDuration() {
            return duration;
        }

        public VoiceState getState() {
            return state;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setState(VoiceState state) {
            this.state = state;
        }

        public enum VoiceState {
            IDLE,       // 空闲
            PREPARING,  // 准备中
            PREPARED,   // 准备完毕
            PLAYING,    // 播放中
            PAUSED,     // 已暂停
            ERROR       // 错误
        }
    }
}
