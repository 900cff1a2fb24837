package com.albevo.sdk.business.business.publish.model;

/**
 * Plain holder of upload inputs. It is not Serializable, unlike the other publish models, so it
 * cannot travel in a Bundle as Serializable.
 */
public class UploadParams {

    /**
     * All fields start as null until their setter is called, and no getter substitutes a default.
     */
    private String originUrl;
    private String thumbUrl;
    private String videoPath;
    private String audioPath;


    private String coverUrl;

    private String tagLine;


    /**
     * Free-form extra payload, stored as given.
     */
    private String extra;

    public String getOriginUrl() {
        return originUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getTagLine() {
        return tagLine;
    }

    public String getExtra() {
        return extra;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }


    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
