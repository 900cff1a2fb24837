package com.albevo.live.player.v2.widget.share;

import androidx.annotation.DrawableRes;

/**
 * Mutable share entry: label, drawable resource and the url handed to the listener.
 */
public class ShareItem {
    private String name;
    @DrawableRes
    private int iconRes;

    private String url;

    public ShareItem(String name, int iconRes, String url) {
        this.name = name;
        this.iconRes = iconRes;
        this.url = url;
    }


    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
