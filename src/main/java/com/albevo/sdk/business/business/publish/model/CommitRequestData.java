/*
 * Serializable bag of the values a publish commit carries: channels, cover, description and
 * source, the path, size and type of both the video and the music file, plus the music name and
 * play length. Each field is a String that is set and read as given, and no method checks, parses
 * or relates them, so a caller fills the setters before handing the object on.
 */
package com.albevo.sdk.business.business.publish.model;

import java.io.Serializable;

public class CommitRequestData implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances written by one build readable by another as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -7261054881374251030L;
    private String channels;
    private String coverPath;
    private String desc;
    private String musicFilePath;
    /**
     * Sizes are kept as text, so any string is accepted, for example "1024" or "1 KB"; any number
     * parsing happens outside this class.
     */
    private String musicFileSize;
    private String musicFileType;
    private String musicName;
    /**
     * Play length is text too; an unset value reads null, not zero.
     */
    private String playSeconds;
    private String source;
    private String videoFilePath;
    private String videoFileSize;
    private String videoFileType;

    public String getChannels() {
        return channels;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getDesc() {
        return desc;
    }

    public String getMusicFilePath() {
        return musicFilePath;
    }

    public String getMusicFileSize() {
        return musicFileSize;
    }

    public String getMusicFileType() {
        return musicFileType;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getPlaySeconds() {
        return playSeconds;
    }

    public String getSource() {
        return source;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public String getVideoFileSize() {
        return videoFileSize;
    }

    public String getVideoFileType() {
        return videoFileType;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMusicFilePath(String musicFilePath) {
        this.musicFilePath = musicFilePath;
    }

    public void setMusicFileSize(String musicFileSize) {
        this.musicFileSize = musicFileSize;
    }

    public void setMusicFileType(String musicFileType) {
        this.musicFileType = musicFileType;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setPlaySeconds(String playSeconds) {
        this.playSeconds = playSeconds;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public void setVideoFileSize(String videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public void setVideoFileType(String videoFileType) {
        this.videoFileType = videoFileType;
    }
}
