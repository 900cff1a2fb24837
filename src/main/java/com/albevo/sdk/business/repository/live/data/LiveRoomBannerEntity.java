/*
 * Pairs an image and a link with a display time for a room banner; unlike the other entities here
 * it has setters, so code can build or change one directly.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

/**
 * 直播间右上角Banner数据
 *
 */
public class LiveRoomBannerEntity implements Entity {

    /**
     * 曝光时长,设置弹窗出现时长
     */
    @SerializedName("曝光时长")
    private String exposureTime;
    /**
     * 图片地址
     */
    @SerializedName("图片地址")
    private String imageUrl;
    /**
     * 链接地址
     */
    @SerializedName("链接地址")
    private String linkUrl;

    /**
     * The JSON keys for all three fields are the literal Chinese strings in the annotations, so a
     * payload with English keys leaves them null; exposureTime is text and must be parsed before
     * it is used as a duration.
     */
    public String getExposureTime() {
        return exposureTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setExposureTime(String exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
