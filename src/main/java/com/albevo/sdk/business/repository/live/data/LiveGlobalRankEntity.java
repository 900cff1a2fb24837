/*
 * Represents one page of the site-wide contribution ranking: a list of ranked users, a lastId
 * cursor and refresh time for paging, and the current user's own standing. Ranked users and the
 * current user both carry lists of the same GradeBean icon type. Scores and gaps to the next rank
 * are strings, so callers must parse them before comparing.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

/**
 * 全站贡献榜数据
 */
public class LiveGlobalRankEntity implements Entity {

    private static final long serialVersionUID = 5074899213762058610L;
    /**
     * 分页下一页参数
     */
    private int lastId;

    /**
     * 榜单
     */
    private List<RankListBean> rankList;

    /**
     * PageTime
     */
    private long refreshTime;

    /**
     * 我的用户数据
     */
    private UserInfoBean userInfo;

    /**
     * Returns 0 when no cursor was loaded.
     */
    public int getLastId() {
        return lastId;
    }

    public List<RankListBean> getRankList() {
        return rankList;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    /**
     * May be null when the response carried no data for the current user.
     */
    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class GradeBean implements Entity {

        private static final long serialVersionUID = -5451814737992704810L;
        /**
         * 等级图标
         */
        private String iconSmall;

        public String getIconSmall() {
            return iconSmall;
        }
    }

    public static class UserInfoBean implements Entity {

        private static final long serialVersionUID = -7557507154742381855L;
        /**
         * 我离上一名的差值
         */
        private String difference;

        /**
         * 排行榜等级图标
         */
        private List<GradeBean> grade;
        /**
         * 是否上榜 0 不上榜 1 上榜
         */
        private int isFull;

        /**
         * 我的排名名次
         */
        private int userRank;

        public String getDifference() {
            return difference;
        }

        public List<GradeBean> getGrade() {
            return grade;
        }

        public int getIsFull() {
            return isFull;
        }

        /**
         * Reads 0 when no rank was loaded, so check isFull before showing it as a position.
         */
        public int getUserRank() {
            return userRank;
        }
    }

    public static class RankListBean implements Entity {

        private static final long serialVersionUID = -4126586751155849450L;
        /**
         * 头像
         */
        private String avatarSmall;

        /**
         * 离上一名的差值
         */
        private String difference;

        /**
         * 性别
         */
        private String gender;

        /**
         * 等级图标
         */
        private List<GradeBean> grade;

        /**
         * 是否可以直接跳转有个人页面
         */
        private boolean jump;

        /**
         * 昵称
         */
        private String nickname;

        /**
         * 贡献值
         */
        private String number;

        /**
         * 是否显示贡献值
         */
        private String showSelf;

        /**
         * 用户id
         */
        private String uid;

        /**
         * Uid 转换地址的加密值使用
         */
        private String uidMystical;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public String getDifference() {
            return difference;
        }

        public String getGender() {
            return gender;
        }

        public List<GradeBean> getGrade() {
            return grade;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * The contribution value as text; parse it before any numeric comparison.
         */
        public String getNumber() {
            return number;
        }

        /**
         * A String even though it describes a yes/no choice, so compare its text rather than
         * treating it as a boolean.
         */
        public String getShowSelf() {
            return showSelf;
        }

        public String getUid() {
            return uid;
        }

        /**
         * Kept apart from uid; the two strings are not interchangeable.
         */
        public String getUidMystical() {
            return uidMystical;
        }

        /**
         * Defaults to false, so an entry loaded without the value does not allow the jump.
         */
        public boolean isJump() {
            return jump;
        }
    }
}
