/*
 * Reads a clock-sign-in JSON object plus its reward_module_ab flag, filling inherited fields too.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;

public class TopIntegralPointBoxEntity extends TaskV2Entity.ClockSignInAppBean {

    private static final long serialVersionUID = -6259863894660618369L;

    @SerializedName("reward_module_ab")
    public String rewardModuleAb;
}
