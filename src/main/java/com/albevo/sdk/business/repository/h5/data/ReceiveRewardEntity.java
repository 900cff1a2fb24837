/*
 * Holds a reward reply: status, coin and video coin, task type and id, two ad slots and a
 * countdown.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class ReceiveRewardEntity implements Entity {

    private static final long serialVersionUID = -9171119889092968721L;

    @SerializedName("status")
    public int status;
    @SerializedName("coin")
    public int coin;
    @SerializedName("video_coin")
    public int videoCoin;
    @SerializedName("task_type")
    public String taskType;
    @SerializedName("task_id")
    public String taskId;
    /**
     * master and fill reuse ImpressForVideoEntity.AdBean, so changes there change parsing here.
     */
    @SerializedName("master")
    public ImpressForVideoEntity.AdBean master;
    @SerializedName("fill")
    public ImpressForVideoEntity.AdBean fill;
    /**
     * A long, unlike the int fields around it.
     */
    @SerializedName("countdown")
    public long countdown;
}
