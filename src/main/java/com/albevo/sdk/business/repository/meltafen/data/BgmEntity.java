/*
 * One page of background-music results read from JSON: the item list plus isEnd and lastId, both
 * kept as strings; fields without SerializedName must match their JSON keys by name.
 */
package com.albevo.sdk.business.repository.meltafen.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class BgmEntity implements Entity {
    private static final long serialVersionUID = 6311166572431024094L;
    private String isEnd;
    @SerializedName("lastId")
    private String lastId;
    private List<BgmItemEntity> musicList;

    public String getIsEnd() {
        return isEnd;
    }

    public String getLastId() {
        return lastId;
    }

    public List<BgmItemEntity> getMusicList() {
        return musicList;
    }
}
