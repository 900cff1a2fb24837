/*
 * Holds a reward result: a success code, reward type and amount, reward times and remaining times,
 * countdown and box status values, the next sign-in time, and a list of extend tasks. The list
 * reuses SignInEntity.ExtendTasksBean, so both responses share one task shape.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class IntegralPointBoxEntity implements Entity {
    private static final long serialVersionUID = 4518747859798610495L;

    /**
     * Success is an int code rather than a boolean, and a missing key reads 0.
     */
    @SerializedName("is_success")
    public int isSuccess;
    @SerializedName("reward_type")
    public String rewardType;
    @SerializedName("reward_amount")
    public int rewardAmount;
    @SerializedName("reward_times")
    public int rewardTimes;
    @SerializedName("remaining_reward_times")
    public int remainingRewardTimes;
    @SerializedName("task_record_id")
    public String taskRecordId;
    /**
     * Null when absent. The element type is defined in SignInEntity.
     */
    @SerializedName("extend_tasks")
    public List<SignInEntity.ExtendTasksBean> extendTasks;
    @SerializedName("count_down")
    public int countDown;
    @SerializedName("hundredfold_box_status")
    public int hundredfoldBoxStatus;
    @SerializedName("next_sign_in_time")
    public int nextSignInTime;
}
