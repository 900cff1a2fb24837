/*
 * Reward data mapped by Gson from id, reward_coin, ttl and status, with ttl held as a long; unlike
 * the other types here, it implements no interface.
 */
package com.albevo.sdk.business.repository.config.data;

import com.google.gson.annotations.SerializedName;

public class TimeRewardInfo {

    @SerializedName("id")
    public int rewardId;

    @SerializedName("reward_coin")
    public int rewardCoin;

    @SerializedName("ttl")
    public long timeToLive;

    @SerializedName("status")
    public int status;


}
