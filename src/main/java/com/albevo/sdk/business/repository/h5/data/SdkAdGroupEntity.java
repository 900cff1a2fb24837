/*
 * Pairs an ad id with an ad group id, both Gson-bound to snake_case keys. The id is a String and
 * the group id is an int.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class SdkAdGroupEntity implements Entity {
    private static final long serialVersionUID = -4777584113516174424L;

    @SerializedName("ad_id")
    public String adId;
    @SerializedName("ad_group_id")
    public int adGroupId;

}
