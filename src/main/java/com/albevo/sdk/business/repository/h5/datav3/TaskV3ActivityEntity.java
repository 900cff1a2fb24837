/*
 * Describes one activity module shown on the task page, as parsed from JSON: its type, title and
 * title picture, a grouped task list, and flat lists of task and tile entries. TaskBean and
 * TilesBean both carry link, image, name and click strings, and TaskBean adds title and desc.
 * TaskListBean reuses the daily task type from the welfare page entity for all three of its
 * groups.
 */
package com.albevo.sdk.business.repository.h5.datav3;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;
import com.albevo.sdk.business.repository.h5.data.WelfarePageTaskEntity;

import java.util.List;

/**
 * 描述：活动模块作为数据源放在任务页时的数据结构
 *
 */
public class TaskV3ActivityEntity implements Entity {

    private static final long serialVersionUID = -2142066039588089825L;

    @SerializedName("type")
    public String type;
    @SerializedName("title_picture")
    public String titlePicture;
    @SerializedName("title")
    public String title;
    /**
     * Null when the task_list key is absent, and each of its three lists can also be null on its
     * own.
     */
    @SerializedName("task_list")
    public TaskListBean taskList;
    @SerializedName("task")
    public List<TaskBean> task;
    @SerializedName("tiles")
    public List<TilesBean> tiles;

    public static class TaskBean implements Entity {

        private static final long serialVersionUID = -851122782172045838L;

        @SerializedName("link")
        public String link;
        @SerializedName("image")
        public String image;
        @SerializedName("name")
        public String name;
        @SerializedName("title")
        public String title;
        @SerializedName("click")
        public String click;
        @SerializedName("desc")
        public String desc;
    }

    /**
     * Groups tasks under the keys newUserTask, dailyTask and activityTask, and parses each element
     * as a welfare page daily task.
     */
    public static class TaskListBean {
        @SerializedName("newUserTask")
        public List<WelfarePageTaskEntity.DailyTaskBean> newUserTask;
        @SerializedName("dailyTask")
        public List<WelfarePageTaskEntity.DailyTaskBean> dailyTask;
        @SerializedName("activityTask")
        public List<WelfarePageTaskEntity.DailyTaskBean> activityTask;
    }

    /**
     * Also serves as the element type of TaskV3GlobalReadPackageEntity.tiles, so changing its
     * fields changes both payloads.
     */
    public static class TilesBean implements Entity {

        private static final long serialVersionUID = -1180985118725808070L;

        @SerializedName("link")
        public String link;
        @SerializedName("image")
        public String image;
        @SerializedName("name")
        public String name;
        @SerializedName("click")
        public String click;
    }
}
