/*
 * Result of parsing a shared link: author, title, cover, type, video and music URLs, and an atlas
 * list, plus an isTransCode flag. Every field is exposed only through a getter.
 */
package com.albevo.sdk.business.repository.publish.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class ParseUrlEntity implements Entity {
    private static final long serialVersionUID = -5827193679506067166L;
    private List<String> atlas;
    private String author;
    private String cover;
    private String music;

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getMusic() {
        return music;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    public List<String> getAtlas() {
        return atlas;
    }

    public boolean isTransCode() {
        return isTransCode;
    }

    private String title;
    private String type;
    /**
     * As a primitive boolean this reads false when absent; field and getter share the name
     * isTransCode, so a mapper that goes by field names expects that exact key.
     */
    private boolean isTransCode;
    private String video;
}
