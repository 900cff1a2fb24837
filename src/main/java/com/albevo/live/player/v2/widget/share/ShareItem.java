/*
 * Holds one share target: the label text, a drawable resource id and the share code that
 * ShareAdapter passes to its listener on tap. All three fields can be changed after construction.
 */
package com.albevo.live.player.v2.widget.share;

import androidx.annotation.DrawableRes;

/**
 * Mutable share entry: label, drawable resource and the share code handed to the listener.
 */
public class ShareItem {
    private String name;
    @DrawableRes
    private int iconRes;

    private String shareCode;

    public ShareItem(String name, int iconRes, String shareCode) {
        this.name = name;
        this.iconRes = iconRes;
        this.shareCode = shareCode;
    }


    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public String getShareCode() {
        return shareCode;
    }

    /**
     * A new value appears only after the adapter rebinds this item.
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }
}
