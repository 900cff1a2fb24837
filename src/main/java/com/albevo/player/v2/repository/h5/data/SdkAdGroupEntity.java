/*
 * Maps two JSON keys through Gson: "ad_id" into a string and "ad_group_id" into an int that stays
 * 0 when absent.
 */
package com.albevo.player.v2.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class SdkAdGroupEntity implements Entity {

    private static final long serialVersionUID = -4777584113516174424L;

    @SerializedName("ad_id")
    public String adId;
    @SerializedName("ad_group_id")
    public int adGroupId;

}
