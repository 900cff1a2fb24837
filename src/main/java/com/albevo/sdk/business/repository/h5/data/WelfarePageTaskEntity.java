/*
 * Holds the daily task list of a welfare page, read by Gson from JSON into private fields that are
 * exposed only through getters. Most keys are the field names as written, such as taskId.
 * stayRewardTime instead reads stay_reward_time through its annotation. Each task can carry a
 * video model and a special block with its own progress steps, and those nested objects stay null
 * when absent. The getters return the stored objects themselves, including the lists, so changes
 * made through a returned list change this entity.
 */
package com.albevo.sdk.business.repository.h5.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class WelfarePageTaskEntity implements Entity {

    /**
     * Static, so Gson skips it by default.
     */
    private static final long serialVersionUID = -4419496134379611998L;

    /**
     * dailyTask : [{"finishShow":3,"progressStatus":2,"rewardAmount":150,"taskBelong":"neirong","taskCycle":"day","taskCycleValue":1,"taskDesc":"看视频得150金币1/3","taskId":50,"taskSort":40,"taskType":"ad","taskValue":1,"title":"看视频，得150金币","videoModel":{"adGroupId":32,"paramExt":""}},{"finishShow":2,"progressStatus":2,"rewardAmount":300,"taskBelong":"neirong","taskCycle":"day","taskCycleValue":1,"taskDesc":"看新闻得300金币1/2","taskId":47,"taskSort":30,"taskType":"ad","taskValue":1,"title":"看新闻，得300金币","videoModel":{"adGroupId":32,"paramExt":""}},{"buttonLink":"shortvideo://xxx","buttonTxt":"去邀请","finishShow":1,"linkType":28,"progressStatus":2,"rewardAmount":500,"rewardType":"coin","taskBelong":"neirong","taskCycle":"day","taskCycleValue":1,"taskDesc":"邀请1位好友领取500金币0/1","taskId":48,"taskSort":50,"taskType":"invite","taskValue":1,"title":"邀请好友，得500金币"},{"finishShow":2,"progressStatus":2,"rewardAmount":150,"taskBelong":"neirong","taskCycle":"day","taskCycleValue":2,"taskDesc":"听音乐得30金币/30秒1/2","taskId":49,"taskSort":20,"taskType":"listen","taskValue":1,"title":"听音乐，得金币上不封顶","video_model":{"paramExt":"","adGroupId":0}},{"buttonLink":"http://xxxx","buttonTxt":"去绑定","finishShow":1,"linkType":33,"progressStatus":2,"rewardAmount":200,"rewardType":"coin","taskBelong":"neirong","taskCycle":"day","taskCycleValue":1,"taskDesc":"0/1","taskId":51,"taskSort":10,"taskType":"share","taskValue":1,"title":"首次绑定手机号获得奖励","video_model":null}]
     */

    @SerializedName("dailyTask")
    private List<DailyTaskBean> dailyTask;

    /**
     * Returns the stored list itself: null when dailyTask is missing, and empty when the key is
     * [].
     */
    public List<DailyTaskBean> getDailyTask() {
        return dailyTask;
    }

    /**
     * Field types do not always follow the sample: taskValue and targetValue are Strings, so a
     * numeric 1 becomes "1". taskId, taskSort and finishShow are ints, so 50 stays 50.
     */
    public static class DailyTaskBean implements Entity {

        private static final long serialVersionUID = -3025500395265557289L;

        /**
         * finishShow : 3
         * progressStatus : 2
         * rewardAmount : 150
         * taskBelong : neirong
         * taskCycle : day
         * taskCycleValue : 1
         * taskDesc : 看视频得150金币1/3
         * taskId : 50
         * taskSort : 40
         * taskType : ad
         * taskValue : 1
         * title : 看视频，得150金币
         * videoModel : {"adGroupId":32,"paramExt":""}
         */

        private int finishShow;
        /**
         * A missing value reads as 0. SpecialBean keeps its own progressStatus, which is separate
         * from this one.
         */
        private int progressStatus;
        private int rewardAmount;
        private String rewardType;
        private String rewardTxt;
        private String taskBelong;
        private String taskCycle;
        private int taskCycleValue;
        private String taskDesc;
        private int taskId;
        private int taskSort;
        /**
         * Declared as a String, so any numeric target arrives as text and must be parsed before
         * comparing.
         */
        private String targetValue;
        private String taskType;
        private String taskValue;
        private String title;
        private int linkType;
        private String buttonLink;
        private String buttonTxt;
        /**
         * Fills only from the key videoModel under default naming, and stays null otherwise.
         */
        private VideoModelBean videoModel;
        private String thirdPartName;
        private String bannerType;
        /**
         * Typed as Object, so Gson builds whatever the JSON holds: a map for an object, a list, a
         * string, a Double for a number, or a Boolean.
         */
        private Object sdkParam;
        private boolean disclaimer;
        /**
         * The only field here with an explicit key; it reads stay_reward_time, not the camelCase
         * name. A missing key gives 0.
         */
        @SerializedName("stay_reward_time")
        private long stayRewardTime;
        private String subType;
        private String showRewardType;
        /**
         * Null unless the task sends special.
         */
        private SpecialBean special;
        private int tabType;
        private String tabImg;

        public String getBannerType() {
            return bannerType;
        }

        public String getButtonLink() {
            return buttonLink;
        }

        public String getButtonTxt() {
            return buttonTxt;
        }

        public int getFinishShow() {
            return finishShow;
        }

        public int getLinkType() {
            return linkType;
        }

        public int getProgressStatus() {
            return progressStatus;
        }

        public int getRewardAmount() {
            return rewardAmount;
        }

        public String getRewardTxt() {
            return rewardTxt;
        }

        public String getRewardType() {
            return rewardType;
        }

        public Object getSdkParam() {
            return sdkParam;
        }

        public String getShowRewardType() {
            return showRewardType;
        }

        public SpecialBean getSpecial() {
            return special;
        }

        public long getStayRewardTime() {
            return stayRewardTime;
        }

        public String getSubType() {
            return subType;
        }

        public String getTabImg() {
            return tabImg;
        }

        public int getTabType() {
            return tabType;
        }

        public String getTargetValue() {
            return targetValue;
        }

        public String getTaskBelong() {
            return taskBelong;
        }

        public String getTaskCycle() {
            return taskCycle;
        }

        public int getTaskCycleValue() {
            return taskCycleValue;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public int getTaskId() {
            return taskId;
        }

        public int getTaskSort() {
            return taskSort;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getTaskValue() {
            return taskValue;
        }

        public String getThirdPartName() {
            return thirdPartName;
        }

        public String getTitle() {
            return title;
        }

        public VideoModelBean getVideoModel() {
            return videoModel;
        }

        /**
         * A missing key gives false.
         */
        public boolean isDisclaimer() {
            return disclaimer;
        }

        /**
         * adGroupId is an int, so the sample's 32 stays numeric and a missing key gives 0.
         */
        public static class VideoModelBean implements Entity {

            private static final long serialVersionUID = -8406701014263960890L;

            public int getAdGroupId() {
                return adGroupId;
            }

            public String getParamExt() {
                return paramExt;
            }

            /**
             * adGroupId : 32
             * paramExt :
             */

            private int adGroupId;
            private String paramExt;
        }

        /**
         * Holds reward and time as display text, next to a list of progress steps.
         */
        public static class SpecialBean implements Entity {

            private static final long serialVersionUID = -3316890449158678739L;

            /**
             * listenReward : 5000-5200 金币
             * listenTime : 听满1小时
             * progressStatus : 2
             * specialProgress : [{"coin":1000,"id":1,"status":1,"timeLimit":"30秒"},{"coin":0,"id":2,"status":1,"timeLimit":"30分钟"}]
             */

            private String listenReward;
            private String listenTime;
            /**
             * Separate from DailyTaskBean.progressStatus, and filled only from the key inside the
             * special object.
             */
            private int progressStatus;
            private List<SpecialProgressBean> specialProgress;

            public String getListenReward() {
                return listenReward;
            }

            public String getListenTime() {
                return listenTime;
            }

            public int getProgressStatus() {
                return progressStatus;
            }

            /**
             * Returns the stored list itself, or null when specialProgress is absent.
             */
            public List<SpecialProgressBean> getSpecialProgress() {
                return specialProgress;
            }

            /**
             * timeLimit is display text with its time unit, such as "30秒".
             */
            public static class SpecialProgressBean implements Entity {

                /**
                 * Static, so Gson skips it by default.
                 */
                private static final long serialVersionUID = 3752374397131156672L;

                /**
                 * coin : 1000
                 * id : 1
                 * status : 1
                 * timeLimit : 30秒
                 */

                private int coin;
                /**
                 * In the sample, the ids 1 and 2 order the steps; this class does not enforce
                 * uniqueness or order.
                 */
                private int id;
                private int status;
                private String timeLimit;

                /**
                 * An int; the sample gives 1000 for the first step and 0 for the second.
                 */
                public int getCoin() {
                    return coin;
                }

                public int getId() {
                    return id;
                }

                public int getStatus() {
                    return status;
                }

                public String getTimeLimit() {
                    return timeLimit;
                }
            }
        }
    }
}
