/*
 * Stand-in for Umeng Share's media base (com.umeng.umsdk:share-core), which no registry here
 * serves: the title, thumbnail and description every shared card carries.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private String title;
    private UMImage thumb;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
