/*
 * Reward data mapped by Gson: a reward coin count, an int ttl, and two TimeToRewardBean entries,
 * each with business_name, reward_type and type strings.
 */
package com.albevo.sdk.business.repository.config.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class TimeRewardEntity implements Entity {
    private static final long serialVersionUID = 6332154639653708555L;

    public static class TimeToRewardBean implements Entity {
        private static final long serialVersionUID = 3262657029991281814L;

        @SerializedName("business_name")
        public String businessName;

        @SerializedName("reward_type")
        public String rewardType;

        @SerializedName("type")
        public String type;
    }

    /**
     * The JSON key double is a Java keyword, so the field takes another name and the annotation
     * maps it back.
     */
    @SerializedName("double")
    public TimeToRewardBean doubleX;

    @SerializedName("reward_coin")
    public int rewardCoin;

    @SerializedName("time_to_reward")
    public TimeToRewardBean timeToReward;

    @SerializedName("ttl")
    public int ttl;
}
