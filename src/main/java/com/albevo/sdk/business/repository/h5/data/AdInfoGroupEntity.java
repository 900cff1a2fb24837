/*
 * Public fields bound by Gson to snake_case keys, giving an ad group id, a reward count and an
 * extra parameter string.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class AdInfoGroupEntity implements Entity {

    private static final long serialVersionUID = 236157692445008725L;
    @SerializedName("ad_group_id")
    public int adGroupId;
    @SerializedName("ad_reward")
    public int adReward;
    /**
     * Kept as raw text; no parsing happens here.
     */
    @SerializedName("param_ext")
    public String paramExt;
}
