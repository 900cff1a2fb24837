package com.albevo.sdk.business.business.model.room;

/**
 * The room's share data: title, description, image and link; reset sets every field to an empty
 * string, not null.
 */
public class RoomSettingsModel {

    private String desc;
    private String image;
    private String title;
    private String url;

    public void reset() {
        setTitle("");
        setDesc("");
        setImage("");
        setUrl("");
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
