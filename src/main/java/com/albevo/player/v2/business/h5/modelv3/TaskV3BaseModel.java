/*
 * A base type that holds a single link field, with a getter and a setter that subclasses inherit.
 */
package com.albevo.player.v2.business.h5.modelv3;

/**
 * What every entry of the v3 task page has: the link it opens.
 */
public class TaskV3BaseModel {

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
