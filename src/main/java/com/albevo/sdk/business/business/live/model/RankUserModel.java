/*
 * Gson-mapped rank entry holding a user's avatar, uid, showSelf and uidMystical values. @Keep
 * stops the shrinker from removing or renaming the class.
 */
package com.albevo.sdk.business.business.live.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RankUserModel {

    /**
     * Gson fills avatar from the JSON key avatar_small, not from a key named avatar.
     */
    @SerializedName("avatar_small")
    private String avatar;
    private String showSelf;
    private int uid;
    private String uidMystical;

    public String getAvatar() {
        return avatar;
    }

    public String getShowSelf() {
        return showSelf;
    }

    public int getUid() {
        return uid;
    }

    public String getUidMystical() {
        return uidMystical;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setShowSelf(String showSelf) {
        this.showSelf = showSelf;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUidMystical(String uidMystical) {
        this.uidMystical = uidMystical;
    }
}
