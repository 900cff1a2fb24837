/*
 * Adds headline, subheadline, thumbnail URL and footer text to the base message fields, and is
 * typed as MultiData; it has no behaviour beyond getters and setters.
 */
package com.albevo.sdk.business.business.msg.model;

import com.albevo.sdk.widgets.recycler.item.MultiData;

public class MsgCardModel extends MsgBaseModel implements MultiData {

    private String headline;

    private String subheadline;

    private String thumbnailUrl;

    private String footer;

    public String getSubheadline() {
        return subheadline;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getFooter() {
        return footer;
    }

    public String getHeadline() {
        return headline;
    }

    public void setSubheadline(String subheadline) {
        this.subheadline = subheadline;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }
}
