/*
 * Plain data holder for an image chat message that can sit in a multi-type list as MultiData. It
 * holds the sender plus three image path strings and a height and width.
 */
package com.albevo.live.trtc.ui.msg;

import com.google.gson.annotations.SerializedName;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;

public class ImageMsgModel implements MultiData {

    /**
     * Gson maps the "userInfo" key here; the other fields use Gson's default of their own field
     * names as keys.
     */
    @SerializedName("userInfo")
    private ProtocolUserModel userInfo;
    private String originPath;
    private String thumbPath;
    private String largePath;
    private int height;
    private int width;

    public ProtocolUserModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ProtocolUserModel userInfo) {
        this.userInfo = userInfo;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getLargePath() {
        return largePath;
    }

    public void setLargePath(String largePath) {
        this.largePath = largePath;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
