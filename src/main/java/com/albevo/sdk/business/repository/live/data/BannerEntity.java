/*
 * A read-only banner with three String fields and getters only; each field is null when the
 * response leaves it out.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * One banner of a room banner group: image, link and the type shown as its title.
 */
public class BannerEntity implements Entity {

    private String imgUrl;
    private String link;
    private String type;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }
}
