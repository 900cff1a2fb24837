/*
 * Holds one image chat row: buildImageMessage sets the sender from the message's cloud custom data
 * and fills each path from the image list by image type, taking the size only from the type-0
 * entry.
 */
package com.albevo.sdk.business.business.model.msg;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;

public class ImageMsgModel implements MultiData {

    @Keep
    private String originPath;
    /**
     * Width and height stay 0 when the image list has no type-0 entry, since only that entry sets
     * them.
     */
    @Keep
    private int height;
    @Keep
    private int width;
    @Keep
    private String thumbPath;
    @Keep
    private String largePath;

    /**
     * The userInfo key applies when Gson reads this class; buildImageMessage sets this field
     * directly instead.
     */
    @SerializedName("userInfo")
    private ProtocolUserModel userInfo;

    public int getHeight() {
        return height;
    }

    public String getLargePath() {
        return largePath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public ProtocolUserModel getUserInfo() {
        return userInfo;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLargePath(String largePath) {
        this.largePath = largePath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setUserInfo(ProtocolUserModel userInfo) {
        this.userInfo = userInfo;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
