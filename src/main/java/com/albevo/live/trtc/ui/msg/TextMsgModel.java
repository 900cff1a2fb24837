/*
 * Holds one text chat message for use as a list item: the message text, the sending user, and
 * aitUserInfos. Gson maps userInfo and aitUserInfos by their annotated keys and msg by its field
 * name. selected and position hold per-item state that callers set.
 */
package com.albevo.live.trtc.ui.msg;

import com.google.gson.annotations.SerializedName;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.util.List;

public class TextMsgModel implements MultiData {

    private String msg;
    @SerializedName("userInfo")
    private ProtocolUserModel userInfo;
    @SerializedName("aitUserInfos")
    private List<ProtocolUserModel> aitUserInfos;

    /**
     * These carry no annotation, so under Gson's default naming they too would be filled from keys
     * of the same name if present.
     */
    private boolean selected;
    private int position;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ProtocolUserModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ProtocolUserModel userInfo) {
        this.userInfo = userInfo;
    }

    public List<ProtocolUserModel> getAitUserInfos() {
        return aitUserInfos;
    }

    public void setAitUserInfos(List<ProtocolUserModel> aitUserInfos) {
        this.aitUserInfos = aitUserInfos;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
