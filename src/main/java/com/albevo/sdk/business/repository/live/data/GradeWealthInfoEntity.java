/*
 * Carries a user's grade progress: the current and next level names, icons and experience
 * thresholds, two alert strings, and a list of authority entries exposed as privileges. The
 * getters return these values as-is, so no progress figure is computed here.
 */
package com.albevo.sdk.business.repository.live.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class GradeWealthInfoEntity implements Entity {

    private static final long serialVersionUID = -335243948340750778L;

    private AlertWordBean alertWords;

    /**
     * Bound by the name gradeAuthority but returned by getPrivilegeList, so the getter name does
     * not match the JSON key.
     */
    private List<PrivilegeListBean> gradeAuthority;

    private UserGradeInfoEnity userGradeInfo;

    public AlertWordBean getAlertWords() {
        return alertWords;
    }

    public List<PrivilegeListBean> getPrivilegeList() {
        return gradeAuthority;
    }

    public UserGradeInfoEnity getUserGradeInfo() {
        return userGradeInfo;
    }

    public static class AlertWordBean implements Entity {

        private static final long serialVersionUID = -3394348082159204971L;

        /**
         * Both alert values are strings, countdown included, so any numeric use needs parsing by
         * the caller.
         */
        private String protectedLevel;

        private String protectedLevelCountdown;

        public String getProtectedLevel() {
            return protectedLevel;
        }

        public String getProtectedLevelCountdown() {
            return protectedLevelCountdown;
        }
    }

    public static class PrivilegeListBean implements Entity {

        private static final long serialVersionUID = 2967588263616813302L;

        /**
         * Unlike the entries in GradeInfoEntity, each authority has an icon, a name and a lock
         * title string.
         */
        private String authorityIcon;

        private String authorityName;

        private String lockTitle;

        public String getAuthorityIcon() {
            return authorityIcon;
        }

        public String getAuthorityName() {
            return authorityName;
        }

        public String getLockTitle() {
            return lockTitle;
        }
    }

    public static class UserGradeInfoEnity implements Entity {

        private static final long serialVersionUID = -7284461229419091418L;

        private String avatarPendant;

        /**
         * Experience amounts are longs while curLevel is an int; all of them default to 0 when the
         * JSON omits them.
         */
        private long curExp;

        private String curIcon;

        private int curLevel;

        private long curMinExp;

        private String curName;

        private String nextIcon;

        private long nextMinExp;

        private String nextName;

        public String getAvatarPendant() {
            return avatarPendant;
        }

        public long getCurExp() {
            return curExp;
        }

        public String getCurIcon() {
            return curIcon;
        }

        public int getCurLevel() {
            return curLevel;
        }

        public long getCurMinExp() {
            return curMinExp;
        }

        public String getCurName() {
            return curName;
        }

        public String getNextIcon() {
            return nextIcon;
        }

        public long getNextMinExp() {
            return nextMinExp;
        }

        public String getNextName() {
            return nextName;
        }
    }
}
