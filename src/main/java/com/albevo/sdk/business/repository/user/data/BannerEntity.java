/*
 * Holds an image and a link for one banner, both Strings; OtherInfoEntity reuses this type for its
 * banner list.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class BannerEntity implements Entity {

    private static final long serialVersionUID = 8342640171058831153L;

    private String img;
    private String link;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
