/*
 * Holds an activity image URL and a link, filled from JSON keys named like the fields and read
 * through getters.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class ActivityEntity implements Entity {

    private static final long serialVersionUID = 1229439938095976952L;

    private String imgUrl;
    private String link;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }
}
