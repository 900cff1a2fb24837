/*
 * Reward data read from snake_case keys: a ttl, a coin amount and two nested objects of the same
 * TimeToRewardBean shape.
 */
package com.albevo.player.v2.repository.config.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class TimeRewardEntity implements Entity {

  private static final long serialVersionUID = 6332154639653708555L;

  @SerializedName("ttl")
  public int ttl;
  @SerializedName("reward_coin")
  public int rewardCoin;
  @SerializedName("time_to_reward")
  public TimeToRewardBean timeToReward;
  /**
   * "double" is a Java keyword and cannot name a field, so the field is doubleX and the annotation
   * maps it back to the JSON key.
   */
  @SerializedName("double")
  public TimeToRewardBean doubleX;

  public static class TimeToRewardBean implements Entity {

    private static final long serialVersionUID = 3262657029991281814L;

    @SerializedName("type")
    public String type;
    @SerializedName("business_name")
    public String businessName;
    @SerializedName("reward_type")
    public String rewardType;
  }
}
