package com.albevo.sdk.business.business.model.room;

/**
 * Editable room settings; reset sets every field to an empty string, not null.
 */
public class RoomSettingsModel {

    private String cover;
    private String notice;
    private String name;
    private String tag;

    public void reset() {
        setName("");
        setCover("");
        setNotice("");
        setTag("");
    }

    public String getCover() {
        return cover;
    }

    public String getNotice() {
        return notice;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
