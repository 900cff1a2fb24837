/*
 * Gson model for a lucky bag being opened: the user from the "userInfo" key, the bag's name and
 * count, a list of ProtocolLuckyBagModel entries and a diamond count.
 */
package com.albevo.sdk.business.business.live.model.protocol;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ProtocolOpenLuckyBagModel {

    @SerializedName("userInfo")
    private ProtocolUserModel userModel;

    private String luckyBagName;
    private int luckyBagCount;
    /**
     * The setter stores the caller's list reference and the getter returns it as is, so changes
     * made on either side show in this model; it is null unless set or present in the JSON.
     */
    private List<ProtocolLuckyBagModel> list;
    private int diamondCount;

    public int getDiamondCount() {
        return diamondCount;
    }

    public List<ProtocolLuckyBagModel> getList() {
        return list;
    }

    public int getLuckyBagCount() {
        return luckyBagCount;
    }

    public String getLuckyBagName() {
        return luckyBagName;
    }

    public ProtocolUserModel getUserModel() {
        return userModel;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }

    public void setList(List<ProtocolLuckyBagModel> list) {
        this.list = list;
    }

    public void setLuckyBagCount(int luckyBagCount) {
        this.luckyBagCount = luckyBagCount;
    }

    public void setLuckyBagName(String luckyBagName) {
        this.luckyBagName = luckyBagName;
    }

    public void setUserModel(ProtocolUserModel userModel) {
        this.userModel = userModel;
    }
}
