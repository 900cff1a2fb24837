/*
 * Wraps a list of banners, each pairing an image URL with a link. Fields are read only through
 * getters and are filled by reflective deserialization.
 */
package com.albevo.sdk.business.repository.feedback.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class FeedbackBannerEntity implements Entity {

    private static final long serialVersionUID = 7263316540277998546L;

    /**
     * Null, not empty, when the response has no banners key.
     */
    private List<BannersBean> banners;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public static class BannersBean implements Entity {

        private static final long serialVersionUID = -1495458803265690278L;

        private String imgUrl;
        private String link;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }
    }
}
