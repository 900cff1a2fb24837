/*
 * Holds the task-page response that Gson fills from JSON. Each @SerializedName key maps to one
 * public field, and most sections have their own nested static bean. Nested objects are left null
 * when their key is absent. Primitive fields fall back to 0 or false, so a missing value cannot be
 * told apart from a real zero or false; boxed Integer fields do keep null. No methods or shared
 * state are involved, so reading order does not matter, but callers must null-check every object
 * and list field before walking into it.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class TaskV2Entity implements Entity {

    /**
     * Gson skips static fields by default, so this constant is never read from or written to JSON.
     */
    private static final long serialVersionUID = 3788974373722065620L;

    /**
     * Stays null when user_info is missing, so callers reading balances must check it first.
     */
    @SerializedName("user_info")
    public UserInfoBean userInfo;
    /**
     * These four flags and modes are kept as raw text, and nothing in this class parses or checks
     * their values.
     */
    @SerializedName("small_red_envelope_ab")
    public String smallRedEnvelopeAb;
    @SerializedName("reward_module_ab")
    public String rewardModuleAb;
    @SerializedName("tag_ab_mode")
    public String tagAbMode;
    @SerializedName("wallet_ab_mode")
    public String walletAbMode;
    /**
     * A JSON [] gives an empty list, while a missing or null key leaves the field null, so the two
     * cases need separate checks.
     */
    @SerializedName("tiles")
    public List<TilesBean> tiles;
    /**
     * Filled from the key banner; the field name differs from the key, so searching for "bannerX"
     * in payloads finds nothing.
     */
    @SerializedName("banner")
    public List<BannerBean> bannerX;
    @SerializedName("sign_in")
    public SignInBean signIn;
    @SerializedName("visitor_info")
    public VisitorInfoBean visitorInfo;
    @SerializedName("invite_window")
    public InviteWindowBean inviteWindow;
    @SerializedName("invite_gold_window")
    public InviteGoldWindowBean inviteGoldWindow;
    @SerializedName("offline_income")
    public OfflineIncomeBean offlineIncome;
    @SerializedName("remind_fill_invite_code_window")
    public RemindFillInviteCodeWindowBean remindFillInviteCodeWindow;
    /**
     * An int flag: a missing key reads as 0, and Gson also accepts a quoted number, so "1" becomes
     * 1.
     */
    @SerializedName("is_refresh_ad")
    public int isRefreshAd;
    @SerializedName("invite_reward_amount")
    public int inviteRewardAmount;
    /**
     * The element type is a wildcard, so Gson builds each item as a plain Object: maps for JSON
     * objects, lists, strings, Doubles for numbers, or Booleans. Callers must cast each item
     * themselves.
     */
    @SerializedName("bubble")
    public List<?> bubble;
    @SerializedName("task_list")
    public List<TaskListBean> taskList;
    @SerializedName("clock_sign_in_app")
    public ClockSignInAppBean clockSignInApp;
    @SerializedName("low_activity")
    public LowActivityBean lowActivity;
    @SerializedName("show_total_coin")
    public int showTotalCoin;
    @SerializedName("online_reward")
    public ReceiveRewardEntity onlineReward;
    @SerializedName("red_envelope_rain")
    public RedEnvelopeRainBean redEnvelopeRain;
    /**
     * Held as a long, so values past the int range still fit. A fractional value such as 1.5
     * cannot become a long, and Gson fails the whole parse.
     */
    @SerializedName("coin_exchange_balance")
    public long coinExchangeBalance;
    @SerializedName("show_task_list")
    public int showTaskList;
    /**
     * Each element is read by StoryGameListBean below; it stays null if the key is absent.
     */
    @SerializedName("story_game_list")
    public List<StoryGameListBean> storyGameList;
    @SerializedName("task_tab_list")
    public List<TaskTabListBean> taskTabList;

    /**
     * All balance and coin figures are Strings, so the server's text is kept exactly. Gson turns a
     * JSON number into its literal text, so 5.01 arrives as "5.01" and 10 as "10". Callers must
     * parse them before doing any arithmetic.
     */
    public static class UserInfoBean implements Entity {

        private static final long serialVersionUID = 438793303031557753L;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("gender")
        public String gender;
        /**
         * A missing age reads as 0, which cannot be told apart from a real zero.
         */
        @SerializedName("age")
        public int age;
        @SerializedName("birthday")
        public String birthday;
        @SerializedName("avatar_small")
        public String avatarSmall;
        @SerializedName("signature")
        public String signature;
        @SerializedName("invite_code")
        public String inviteCode;
        @SerializedName("register_time")
        public String registerTime;
        @SerializedName("city")
        public String city;
        @SerializedName("balance_total")
        public String balanceTotal;
        @SerializedName("balance_freezing")
        public String balanceFreezing;
        @SerializedName("balance_available")
        public String balanceAvailable;
        @SerializedName("balance_withdrawable")
        public String balanceWithdrawable;
        @SerializedName("coin_total")
        public String coinTotal;
        @SerializedName("coin_convertible")
        public String coinConvertible;
        @SerializedName("coin_freezing")
        public String coinFreezing;
        @SerializedName("coin_available")
        public String coinAvailable;
        @SerializedName("balance_amount")
        public String balanceAmount;
        @SerializedName("coin_amount")
        public String coinAmount;
        /**
         * An int level, paired with fissionLevelDesc below, which holds the text for it.
         */
        @SerializedName("fission_level")
        public int fissionLevel;
        @SerializedName("fission_level_desc")
        public String fissionLevelDesc;
    }


    /**
     * sdw_dl and ad_group_id are boxed Integers, so they stay null when absent. The int field
     * link_type falls back to 0 instead.
     */
    public static class TilesBean implements Entity {

        private static final long serialVersionUID = -8278850434712383995L;
        @SerializedName("sdw_dl")
        public Integer sdwDl;
        @SerializedName("reward_ad_id")
        public String rewardAdId;
        @SerializedName("third_part_name")
        public String thirdPartName;
        @SerializedName("feed_ad_id")
        public String feedAdId;
        /**
         * Reads the JSON key ad_group_id, despite the prefixed field name.
         */
        @SerializedName("ad_group_id")
        public Integer bxmAdGroupId;
        @SerializedName("sdw_simple")
        public String sdwSimple;
        /**
         * A missing key leaves this false.
         */
        @SerializedName("disclaimer")
        public boolean disclaimer;
        @SerializedName("ad_id")
        public String bxmAdId;
        @SerializedName("game_id")
        public String gameId;
        /**
         * Unlike banner_type and task_type, this is numeric, so a quoted number such as "1" is
         * parsed to 1 and any non-numeric text fails the parse.
         */
        @SerializedName("link_type")
        public int linkType;
        @SerializedName("back_mode")
        public String backMode;
        @SerializedName("task_type")
        public String taskType;
        @SerializedName("img")
        public String img;
        @SerializedName("url")
        public String url;
        @SerializedName("banner_type")
        public String bannerType;
        @SerializedName("task_id")
        public String taskId;
        @SerializedName("button_link")
        public String buttonLink;
    }

    /**
     * This shares keys with TilesBean, and like it reads task_id as text, which may be empty.
     */
    public static class BannerBean implements Entity {

        /**
         * img : http://xxx/xx/x.png
         * url : aaa
         * link_type : 1
         * banner_type : asf
         * disclaimer : false
         * task_id :
         * task_type : ad
         * button_link : http://CL_OPEN_PAGE
         */

        private static final long serialVersionUID = 8566468961648941512L;
        @SerializedName("img")
        public String img;
        @SerializedName("url")
        public String url;
        /**
         * The sample above gives 1; a missing key reads as 0.
         */
        @SerializedName("link_type")
        public int linkType;
        @SerializedName("banner_type")
        public String bannerType;
        @SerializedName("disclaimer")
        public boolean disclaimer;
        @SerializedName("task_id")
        public String taskId;
        @SerializedName("task_type")
        public String taskType;
        @SerializedName("button_link")
        public String buttonLink;
        /**
         * This key is not in the sample above, so it is often null.
         */
        @SerializedName("third_part_name")
        public String thirdPartName;

    }

    /**
     * today_sign_in_day is a String here, so the sample's 1 arrives as "1", while next_day is an
     * int and stays numeric.
     */
    public static class SignInBean implements Entity {

        /**
         * today_sign_in_day : 1
         * is_pop : 0
         * data_list : [{"reward_type":"coin","show_type":"expect","reward_amount":10,"day":1},{"reward_type":"coin","show_type":"get","reward_amount":20,"day":2},{"reward_type":"coin","show_type":"","reward_amount":0,"day":3},{"reward_type":"coin","show_type":"","reward_amount":0,"day":4},{"reward_type":"coin","show_type":"","reward_amount":0,"day":5},{"reward_type":"coin","show_type":"","reward_amount":0,"day":6},{"reward_type":"coin","show_type":"","reward_amount":0,"day":7}]
         * today_reward_amount_txt : 得20金币
         * next_day : 3
         * extend_tasks : [{"ad_info":{"type":"ad_feed","ad_id":"110","game_id":"","third_part_name":"","ad_group_id":26,"feed_type":3,"creative_id":0,"reward_quantity":10,"extrainfo":{}},"reward_amount":10,"reward_type":"coin","reward_txt":"得10金币","task_record_id":"33b23d3308eb1afb60fa58d9877f5100","expire_time":77,"task_desc":"签到进度加速","task_type":"ad","ad_id":"110","show_pos":"top"}]
         * tips : 我的签到
         */

        private static final long serialVersionUID = -3777865879540491936L;
        @SerializedName("today_sign_in_day")
        public String todaySignInDay;
        /**
         * An int flag; a missing key reads as 0.
         */
        @SerializedName("is_pop")
        public int isPop;
        @SerializedName("today_reward_amount_txt")
        public String todayRewardAmountTxt;
        @SerializedName("next_day")
        public int nextDay;
        @SerializedName("tips")
        public String tips;
        /**
         * In the sample there is one entry per day, seven in all, each with its own day number;
         * this class does not enforce that count or its order.
         */
        @SerializedName("data_list")
        public List<DataListBean> dataList;
        @SerializedName("extend_tasks")
        public List<ExtendTasksBean> extendTasks;

        /**
         * reward_amount is declared as a String although the sample sends a number, so 10 becomes
         * "10" and must be parsed before comparing.
         */
        public static class DataListBean implements Entity {
            /**
             * reward_type : coin
             * show_type : expect
             * reward_amount : 10
             * day : 1
             */

            private static final long serialVersionUID = 4655062646790484752L;
            @SerializedName("reward_type")
            public String rewardType;
            @SerializedName("show_type")
            public String showType;
            @SerializedName("reward_amount")
            public String rewardAmount;
            /**
             * A plain int, so a missing day reads as 0.
             */
            @SerializedName("day")
            public int day;
        }

        /**
         * Mixed types follow the sample: reward_amount is text while expire_time is an int, so 77
         * stays 77.
         */
        public static class ExtendTasksBean implements Entity {
            /**
             * ad_info : {"type":"ad_feed","ad_id":"110","game_id":"","third_part_name":"","ad_group_id":26,"feed_type":3,"creative_id":0,"reward_quantity":10,"extrainfo":{}}
             * reward_amount : 10
             * reward_type : coin
             * reward_txt : 得10金币
             * task_record_id : 33b23d3308eb1afb60fa58d9877f5100
             * expire_time : 77
             * task_desc : 签到进度加速
             * task_type : ad
             * ad_id : 110
             * show_pos : top
             */

            private static final long serialVersionUID = -2243154217208738718L;
            /**
             * Parsed by ImpressForVideoEntity, which is separate from the top-level ad_id below,
             * though both carry "110" in the sample.
             */
            @SerializedName("ad_info")
            public ImpressForVideoEntity adInfo;
            @SerializedName("reward_amount")
            public String rewardAmount;
            @SerializedName("reward_type")
            public String rewardType;
            @SerializedName("reward_txt")
            public String rewardTxt;
            @SerializedName("task_record_id")
            public String taskRecordId;
            /**
             * An int; a missing key reads as 0.
             */
            @SerializedName("expire_time")
            public int expireTime;
            @SerializedName("task_desc")
            public String taskDesc;
            @SerializedName("task_type")
            public String taskType;
            @SerializedName("ad_id")
            public String adId;
            @SerializedName("show_pos")
            public String showPos;


        }
    }

    /**
     * Every field is an int or String, so missing numbers read as 0. TopIntegralPointBoxEntity
     * extends this class, and Gson fills these inherited fields for it too.
     */
    public static class ClockSignInAppBean implements Entity {

        private static final long serialVersionUID = -8412732796169634621L;
        @SerializedName("enable_sign_in")
        public int enableSignIn;
        @SerializedName("reward_type")
        public String rewardType;
        @SerializedName("reward_amount")
        public int rewardAmount;
        /**
         * A missing key reads as 0, the same as a countdown that has reached zero.
         */
        @SerializedName("count_down")
        public int countDown;
        @SerializedName("next_sign_in_time")
        public int nextSignInTime;
        /**
         * The status and remaining-day counters are plain ints and default to 0 when absent.
         */
        @SerializedName("hundredfold_box_status")
        public int hundredfoldBoxStatus;
        @SerializedName("hundredfold_box_remaining_days")
        public int hundredfoldBoxRemainingDays;
    }

    /**
     * data has wildcard elements, so Gson fills it with plain Objects such as maps, which callers
     * must cast. valid is an int here, unlike the boolean valid in LowActivityBean.
     */
    public static class RemindFillInviteCodeWindowBean implements Entity {
        /**
         * valid : 0
         * data : []
         */

        private static final long serialVersionUID = -4697446300425534144L;
        @SerializedName("valid")
        public int valid;
        @SerializedName("data")
        public List<?> data;
    }

    /**
     * Same keys and types as RemindFillInviteCodeWindowBean, but a separate class, so the two
     * cannot be swapped in code.
     */
    public static class InviteGoldWindowBean implements Entity {
        /**
         * valid : 0
         * data : []
         */

        private static final long serialVersionUID = 2855474211379117547L;
        @SerializedName("valid")
        public int valid;
        @SerializedName("data")
        public List<?> data;
    }

    public static class OfflineIncomeBean implements Entity {
        /**
         * is_pop : 0
         */

        private static final long serialVersionUID = 1895744396155584351L;
        /**
         * A missing is_pop reads as 0.
         */
        @SerializedName("is_pop")
        public int isPop;
    }


    /**
     * valid is an int; inviteUser stays null when invite_user is absent, even when valid is set.
     */
    public static class InviteWindowBean implements Entity {
        /**
         * valid : 0
         */

        private static final long serialVersionUID = -1374822756856321701L;
        @SerializedName("valid")
        public int valid;
        @SerializedName("invite_user")
        public InviteUserBean inviteUser;

        /**
         * Both fields are text and stay null when not sent.
         */
        public static class InviteUserBean implements Entity {

            private static final long serialVersionUID = -7874804784956511977L;
            @SerializedName("nickname")
            public String nickname;
            @SerializedName("avatar_small")
            public String avatarSmall;
        }
    }

    /**
     * Coin and money come as Strings, so the sample's 1001 and 5.01 are kept as "1001" and "5.01".
     */
    public static class VisitorInfoBean implements Entity {
        /**
         * visitor_coin : 1001
         * visitor_money : 5.01
         */

        private static final long serialVersionUID = 7333849852622806770L;
        @SerializedName("visitor_coin")
        public String visitorCoin;
        @SerializedName("visitor_money")
        public String visitorMoney;
        /***
         * 游客提示
         */
        @SerializedName("show_tips")
        public String showTips;
    }

    /**
     * Identifier fields mix types: task_id, ad_id and uid are Strings, while advert_id,
     * invited_uid and outer_trans_id are ints. A quoted non-numeric value in an int field fails
     * the parse. sdw_dl and ad_group_id are boxed, so they can be null.
     */
    public static class TaskListBean implements Entity {

        private static final long serialVersionUID = -5535406142673932669L;
        @SerializedName("status")
        public int status;
        @SerializedName("task_id")
        public String taskId;
        @SerializedName("sub_type")
        public String subType;
        /**
         * An int: values past the int range or non-numeric text make Gson fail.
         */
        @SerializedName("outer_trans_id")
        public int outerTransId;
        @SerializedName("reward_ad_id")
        public String rewardAdId;
        @SerializedName("show_reward_amount")
        public int showRewardAmount;
        @SerializedName("third_part_name")
        public String thirdPartName;
        @SerializedName("back_mode")
        public String backMode;
        @SerializedName("invited_uid")
        public int invitedUid;
        @SerializedName("ad_id")
        public String adId;
        @SerializedName("advert_id")
        public int advertId;
        @SerializedName("task_type")
        public String taskType;
        @SerializedName("sort")
        public int sort;
        /**
         * start_time and expire_time below are ints, so a missing key reads as 0.
         */
        @SerializedName("start_time")
        public int startTime;
        @SerializedName("banner_type")
        public String bannerType;
        @SerializedName("button_txt")
        public String buttonTxt;
        @SerializedName("reward_amount")
        public int rewardAmount;
        @SerializedName("target_id")
        public String targetId;
        /**
         * Null when rule is absent; its only value is min_amount.
         */
        @SerializedName("rule")
        public RuleBean rule;
        @SerializedName("show_countdown")
        public boolean showCountdown;
        @SerializedName("link_type")
        public int linkType;
        @SerializedName("tab_type")
        public int tabType;
        @SerializedName("tab_img")
        public String tabImg;
        @SerializedName("db")
        public boolean db;
        @SerializedName("task_value")
        public int taskValue;
        @SerializedName("show_reward_type")
        public String showRewardType;
        @SerializedName("button_link")
        public String buttonLink;
        @SerializedName("expire_time")
        public int expireTime;
        @SerializedName("disclaimer")
        public boolean disclaimer;
        @SerializedName("title")
        public String title;
        @SerializedName("task_record_id")
        public String taskRecordId;
        @SerializedName("reward_txt")
        public String rewardTxt;
        @SerializedName("feed_ad_id")
        public String feedAdId;
        /**
         * The same nested type as ExtendTasksBean.adInfo, read with its own mapping.
         */
        @SerializedName("ad_info")
        public ImpressForVideoEntity adInfo;
        @SerializedName("reward_type")
        public String rewardType;
        @SerializedName("sdw_dl")
        public Integer sdwDl;
        @SerializedName("task_desc")
        public String taskDesc;
        @SerializedName("target_value")
        public int targetValue;
        @SerializedName("uid")
        public String uid;
        @SerializedName("sdw_simple")
        public String sdwSimple;
        @SerializedName("icon")
        public String icon;
        @SerializedName("game_id")
        public String gameId;
        @SerializedName("init_task")
        public boolean initTask;
        @SerializedName("ad_option")
        public AdOptionBean adOption;
        /**
         * Reads the key ad_group_id and stays null when absent, as in TilesBean.
         */
        @SerializedName("ad_group_id")
        public Integer bxmAdGroupId;

        public static class RuleBean implements Entity {
            /**
             * min_amount : 10000
             */

            private static final long serialVersionUID = -3703321646814891306L;
            /**
             * An int; the sample gives 10000.
             */
            @SerializedName("min_amount")
            public int minAmount;
        }
    }

    /**
     * Uses the same tab_type and tab_img keys as TaskListBean, with the same int and String types.
     */
    public static class TaskTabListBean implements Entity {
        private static final long serialVersionUID = -6746608322852011848L;
        @SerializedName("tab_type")
        public int tabType;
        @SerializedName("tab_desc")
        public String tabDesc;
        @SerializedName("tab_img")
        public String tabImg;

    }

    public static class LowActivityBean implements Entity {
        /**
         * valid : true
         * coin : 10
         */
        private static final long serialVersionUID = 8554566144047790881L;
        /**
         * Unlike the int valid fields in the window beans, this is a boolean, so it needs a JSON
         * true or false; a missing key gives false.
         */
        @SerializedName("valid")
        public boolean valid;
        @SerializedName("coin")
        public int coin;
    }

    public static class AdOptionBean implements Entity {
        private static final long serialVersionUID = 3051924350875537138L;
        @SerializedName("ad_type")
        public String adType;
        @SerializedName("pos")
        public String pos;
        @SerializedName("version_limit")
        public VersionLimitBean versionLimit;

        /**
         * Every field is a String, including min, so a numeric min arrives as text.
         */
        public static class VersionLimitBean implements Entity {
            private static final long serialVersionUID = -7913653129541171623L;
            @SerializedName("ad_id")
            public String adId;
            @SerializedName("ad_type")
            public String adType;
            @SerializedName("type")
            public String type;
            @SerializedName("min")
            public String min;
        }
    }

    public static class RedEnvelopeRainBean implements Entity {
        private static final long serialVersionUID = -1814394097136678926L;
        /**
         * A boolean; a missing key gives false.
         */
        @SerializedName("valid")
        public boolean valid;
    }


    public static class StoryGameListBean implements Entity {
        private static final long serialVersionUID = -911929658510557210L;

        /**
         * ad_id is a long here but a String in TilesBean and TaskListBean. A bare or quoted number
         * such as 110 parses, while non-numeric text fails the parse.
         */
        @SerializedName("ad_id")
        public long adId;
        @SerializedName("task_id")
        public String taskId;
        @SerializedName("game_id")
        public String gameId;
        @SerializedName("banner_type")
        public String bannerType;
        @SerializedName("reward_ad_id")
        public String rewardAdId;
        @SerializedName("advert_id")
        public int advertId;
        @SerializedName("status")
        public int status;
        @SerializedName("link_type")
        public int linkType;
        @SerializedName("third_part_name")
        public String thirdPartName;
        @SerializedName("button_link")
        public String buttonLink;
        @SerializedName("disclaimer")
        public boolean disclaimer;
        @SerializedName("task_title")
        public String taskTitle;
        @SerializedName("task_desc")
        public String taskDesc;
        @SerializedName("feed_ad_id")
        public String feedAdId;
        @SerializedName("reward_type")
        public String rewardType;
        @SerializedName("target_value")
        public int targetValue;
        @SerializedName("task_cover")
        public String taskCover;
        /**
         * Filled from time_limit as a long; this class attaches no unit to the value.
         */
        @SerializedName("time_limit")
        public long timeLimitSeconds;
        @SerializedName("reward_amount")
        public int rewardAmount;
        @SerializedName("reward_txt")
        public String rewardTxt;
        /**
         * row and column are ints and default to 0 when absent.
         */
        @SerializedName("row")
        public int row;
        @SerializedName("column")
        public int column;
        @SerializedName("task_record_id")
        public String taskRecordId;
        @SerializedName("task_url")
        public String taskUrl;
        @SerializedName("sdw_simple")
        public String sdwSimple;
        @SerializedName("sdw_dl")
        public Integer sdwDl;
        @SerializedName("task_type")
        public String taskType;
        @SerializedName("task_value")
        public int taskValue;
        @SerializedName("button_txt")
        public String buttonTxt;
        @SerializedName("tip")
        public String tip;
        /**
         * Parsed by AdInfoGroupEntity; null when ad_info_group is missing.
         */
        @SerializedName("ad_info_group")
        public AdInfoGroupEntity adInfoGroup;
    }
}
