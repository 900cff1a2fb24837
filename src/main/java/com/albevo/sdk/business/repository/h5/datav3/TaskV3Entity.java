/*
 * Top-level V3 task page payload. Gson fills the user info, red envelope rain and online reward
 * objects, plus the lists of activity modules, story and game entries and external links, each
 * from its matching JSON key. Any key that is absent leaves its field null.
 */
package com.albevo.sdk.business.repository.h5.datav3;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 描述：任务页数据V3版本
 *
 */
public class TaskV3Entity implements Entity {

    private static final long serialVersionUID = 7661844740146094591L;

    @SerializedName("userInfo")
    public TaskV3UserInfoEntity userInfo;
    @SerializedName("red_envelope_rain")
    public RedEnvelopeRainBean redEnvelopeRain;
    @SerializedName("content")
    public List<TaskV3ActivityEntity> content;
    @SerializedName("storyAndGame")
    public List<TaskV3StoryAndGameEntity> storyAndGame;
    @SerializedName("extLink")
    public List<TaskV3ExtLinkEntity> extLink;
    @SerializedName("online_reward")
    public OnlineRewardBean onlineReward;

    public static class RedEnvelopeRainBean implements Entity {

        private static final long serialVersionUID = -5862863993585195388L;

        /**
         * Reads false when valid is missing, because Gson keeps the primitive default.
         */
        @SerializedName("valid")
        public boolean valid;
    }

    public static class OnlineRewardBean implements Entity {

        private static final long serialVersionUID = 1652499400965592764L;

        /**
         * All four counters default to 0 when their keys are missing, and Gson also accepts a
         * numeric string such as "30" for an int field.
         */
        @SerializedName("video_coin")
        public int videoCoin;
        @SerializedName("status")
        public int status;
        @SerializedName("coin")
        public int coin;
        @SerializedName("countdown")
        public int countdown;
    }
}
