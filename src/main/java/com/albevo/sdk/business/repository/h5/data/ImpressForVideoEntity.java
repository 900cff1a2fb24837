/*
 * Describes a video task: id, type, title, description, reward and progress values, and two AdBean
 * slots named master and fill. All fields are public and Gson-bound to snake_case keys.
 * ReceiveRewardEntity reuses AdBean, and OfflineEntity and SignInEntity.ExtendTasksBean embed this
 * whole class, so edits here also change how those responses parse.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

public class ImpressForVideoEntity implements Entity {
    private static final long serialVersionUID = 7024528091274314821L;

    @SerializedName("task_id")
    public int taskId;
    @SerializedName("task_type")
    public String taskType;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    /**
     * adReward is an int while rewardAmount is a String, so the two reward values cannot be
     * swapped without parsing.
     */
    @SerializedName("ad_reward")
    public int adReward;
    @SerializedName("reward_amount")
    public String rewardAmount;
    @SerializedName("target_value")
    public int targetValue;
    @SerializedName("task_value")
    public int taskValue;
    @SerializedName("game_type")
    public String gameType;
    /**
     * Either slot is null when the response omits it.
     */
    @SerializedName("master")
    public AdBean master;
    @SerializedName("fill")
    public AdBean fill;

    public static class AdBean implements Entity {
        private static final long serialVersionUID = 9151104182383760078L;

        @SerializedName("type")
        public String type;
        @SerializedName("ad_source")
        public String adSource;
        @SerializedName("video_type")
        public String videoType;
        /**
         * A boolean, so a missing key reads false.
         */
        @SerializedName("is_template")
        public boolean isTemplate;
        @SerializedName("ad_type")
        public String adType;
        @SerializedName("ad_id")
        public String adId;
    }

}
