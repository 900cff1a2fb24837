/*
 * Carries activity banners as a list of lists of BannerEntity; unlike the other entities here it
 * has a setter, so the whole nested list can be replaced after creation.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class RoomActivityBannerEntity implements Entity {
    private static final long serialVersionUID = 3713010675208587395L;

    List<List<BannerEntity>> newBanner;

    public List<List<BannerEntity>> getNewBanner() {
        return newBanner;
    }

    public void setNewBanner(List<List<BannerEntity>> newBanner) {
        this.newBanner = newBanner;
    }
}
