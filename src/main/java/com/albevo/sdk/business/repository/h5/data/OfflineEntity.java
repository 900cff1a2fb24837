/*
 * Holds an offline reward response: success and popup flags as ints, reward type and amount,
 * window display fields, offline time and description, task fields, and nested ad data. Ad
 * settings come in two forms: a full ImpressForVideoEntity under ad_info and a smaller
 * AdInfoGroupEntity under ad_info_group. Either may be null. All fields are public and Gson-bound
 * to snake_case keys.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class OfflineEntity implements Entity {
    private static final long serialVersionUID = 7306744690137517902L;

    @SerializedName("is_success")
    public int isSuccess;

    @SerializedName("reward_type")
    public String rewardType;

    @SerializedName("reward_amount")
    public int rewardAmount;

    /**
     * An int flag, not a boolean, so a missing key reads 0.
     */
    @SerializedName("is_pop")
    public int isPop;

    @SerializedName("task_record_id")
    public String taskRecordId;

    @SerializedName("window_type")
    public String windowType;

    @SerializedName("daily_times")
    public int dailyTimes;

    @SerializedName("window_desc")
    public String windowDesc;

    @SerializedName("expire_time")
    public int expireTime;

    @SerializedName("sort")
    public int sort;

    /**
     * isNew is a true boolean, unlike isSuccess and isPop.
     */
    @SerializedName("is_new")
    public boolean isNew;

    @SerializedName("rate")
    public int rate;

    @SerializedName("count_down")
    public int countDown;

    @SerializedName("show_pos")
    public String showPos;

    @SerializedName("reward_txt")
    public String rewardTxt;

    @SerializedName("offline_time")
    public int offlineTime;

    @SerializedName("offline_desc")
    public String offlineDesc;

    @SerializedName("task_type")
    public String taskType;

    @SerializedName("task_desc")
    public String taskDesc;

    @SerializedName("ad_info")
    public ImpressForVideoEntity adInfo;
    @SerializedName("ad_info_group")
    public AdInfoGroupEntity adInfoGroup;
}
