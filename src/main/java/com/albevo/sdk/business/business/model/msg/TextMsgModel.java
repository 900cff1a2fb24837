/*
 * Gson builds this from a text message's JSON in parseTextMessage: the message text, the mentioned
 * users, the sender and a GIF URL. Two transient fields add local state for mention handling.
 */
package com.albevo.sdk.business.business.model.msg;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.widgets.recycler.item.MultiData;

import java.util.List;

@Keep
public class TextMsgModel implements MultiData {

    @Keep
    private String msg;

    /**
     * parseTextMessage compares each entry's user ID with the current user's to decide whether the
     * row goes into the pending list.
     */
    @SerializedName("aitUserInfos")
    private List<ProtocolUserModel> aitUserModels;

    @SerializedName("userInfo")
    private ProtocolUserModel protocolUserModel;

    @SerializedName("gif_url")
    private String gifUrl;
    /**
     * Transient, so Gson neither reads nor writes it; parseTextMessage sets it to the row's index
     * in the messages list when the current user is mentioned.
     */
    private transient int position;
    /**
     * Also transient; markPendingPlayed sets it to true when it drains the pending list.
     */
    private transient boolean played;

    public List<ProtocolUserModel> getAitUserModels() {
        return aitUserModels;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getMsg() {
        return msg;
    }

    public int getPosition() {
        return position;
    }

    public ProtocolUserModel getProtocolUserModel() {
        return protocolUserModel;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setAitUserModels(List<ProtocolUserModel> aitUserModels) {
        this.aitUserModels = aitUserModels;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProtocolUserModel(ProtocolUserModel protocolUserModel) {
        this.protocolUserModel = protocolUserModel;
    }
}
