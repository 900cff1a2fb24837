/*
 * Holds a reward amount and type, private with getters only. Nothing here assigns them, so they
 * keep their defaults unless deserialization fills them.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class TaskRewardEntity implements Entity {
    private static final long serialVersionUID = 361635727515689354L;

    private int rewardAmount;
    private String rewardType;

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardType() {
        return rewardType;
    }
}
