/*
 * Carries the data shown when a broadcast ends: one anchor record with profile values, counters
 * and a list of level icons. The anchor record keeps most values, including age and fan count, as
 * strings, so callers parse them before doing arithmetic.
 */
package com.albevo.sdk.business.repository.live.data;

import com.google.gson.annotations.SerializedName;
import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 直播结束数据
 */
public class LiveEndEntity implements Entity {

    /**
     * 主播数据
     */
    private LiveEndItemEntity anchorInfo;

    /**
     * Returns null until the field has been filled, so check it before reading nested values.
     */
    public LiveEndItemEntity getAnchorInfo() {
        return anchorInfo;
    }

    /**
     * Holds only a small icon string; an anchor's grade list carries one of these per icon.
     */
    public static class Grade implements Entity {

        private static final long serialVersionUID = -1030591830931476543L;
        //等级图标
        private String iconSmall;

        public String getIconSmall() {
            return iconSmall;
        }
    }

    public static class LiveEndItemEntity implements Entity {

        private static final long serialVersionUID = 4478162540872107077L;
        //年龄
        private String age;

        //头像
        private String avatarSmall;

        //直播时长
        private String currentLiveNum;

        //粉丝数
        private String fans;

        //性别
        private String gender;

        //等级图标
        private List<Grade> grade;

        //是否关注用户
        private int isFollowed;

        //用户昵称
        @SerializedName("nickname")
        private String nickName;

        //用户ID
        private String uid;

        public String getAge() {
            return age;
        }

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getCurrentLiveNum() {
            return currentLiveNum;
        }

        public String getFans() {
            return fans;
        }

        public String getGender() {
            return gender;
        }

        public List<Grade> getGrade() {
            return grade;
        }

        /**
         * An int flag rather than a boolean, 0 when the value is absent.
         */
        public int getIsFollowed() {
            return isFollowed;
        }

        /**
         * Filled from the all-lower-case JSON key nickname through the Gson annotation; the Java
         * name differs only in capitalisation.
         */
        public String getNickName() {
            return nickName;
        }

        public String getUid() {
            return uid;
        }
    }
}
