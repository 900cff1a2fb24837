/*
 * Holds a sign-in response: tip text, today's reward text and day, a list of per-day entries, a
 * list of extend tasks and the next day number. DataListBean holds one day's reward.
 * ExtendTasksBean holds an extra task with its own ad data, and IntegralPointBoxEntity reuses it.
 * Lists and nested objects are null when the response omits them.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class SignInEntity implements Entity {
    private static final long serialVersionUID = 6754029864381153154L;

    @SerializedName("tips")
    public String tips;
    @SerializedName("today_reward_amount_txt")
    public String todayRewardAmountTxt;
    @SerializedName("data_list")
    public List<DataListBean> dataList;
    /**
     * todaySignInDay is a String while nextDay and DataListBean.day are ints, so comparing them
     * requires parsing.
     */
    @SerializedName("today_sign_in_day")
    public String todaySignInDay;
    @SerializedName("extend_tasks")
    public List<ExtendTasksBean> extendTasks;
    @SerializedName("next_day")
    public int nextDay;

    public static class DataListBean implements Entity {
        private static final long serialVersionUID = 978215704884803071L;
        @SerializedName("day")
        public int day;
        /**
         * The reward amount is text here, unlike the int amount in TaskRewardEntity.
         */
        @SerializedName("reward_amount")
        public String rewardAmount;
        @SerializedName("show_type")
        public String showType;
        @SerializedName("reward_type")
        public String rewardType;
    }

    public static class ExtendTasksBean implements Entity {
        private static final long serialVersionUID = 1654523283928212278L;
        @SerializedName("ad_id")
        public String adId;
        @SerializedName("reward_amount")
        public String rewardAmount;
        @SerializedName("reward_type")
        public String rewardType;
        @SerializedName("task_record_id")
        public String taskRecordId;
        @SerializedName("task_type")
        public String taskType;
        @SerializedName("task_desc")
        public String taskDesc;
        @SerializedName("show_pos")
        public String showPos;
        @SerializedName("reward_txt")
        public String rewardTxt;
        @SerializedName("expire_time")
        public int expireTime;

        /**
         * The group form and the full ad form are each present or null on their own.
         */
        @SerializedName("ad_info_group")
        public AdInfoGroupEntity adInfoGroup;
        @SerializedName("ad_info")
        public ImpressForVideoEntity adInfo;
    }
}
