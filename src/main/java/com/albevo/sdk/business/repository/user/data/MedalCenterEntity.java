/*
 * Models a medal center response: a UserInfoBean with a list of MedalStatBean entries, rule and
 * incentive texts, a list of BannerBean and a list of MedalsBean. Each nested class is static and
 * implements Entity itself, so nested instances need no enclosing MedalCenterEntity. No type here
 * has setters or key annotations, so every value comes from whatever populates the fields by name.
 */
package com.albevo.sdk.business.repository.user.data;

import com.albevo.sdk.basic.http.framework.repository.http.base.Entity;

import java.util.List;

public class MedalCenterEntity implements Entity {
    private static final long serialVersionUID = -2040925533583968837L;

    /**
     * Null until populated, so callers check it before reaching the nested medal stats.
     */
    private UserInfoBean userInfo;

    private String rule;

    private String incentiveText;

    private List<BannerBean> banner;

    /**
     * Each element is a MedalsBean; the list stays null rather than empty when nothing populates
     * it.
     */
    private List<MedalsBean> medals;


    public List<BannerBean> getBanner() {
        return banner;
    }

    public String getIncentiveText() {
        return incentiveText;
    }

    public List<MedalsBean> getMedals() {
        return medals;
    }

    public String getRule() {
        return rule;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class MedalsBean implements Entity {

        private static final long serialVersionUID = 5639738367037178699L;
        private int level;
        private String name;
        private String condition;
        private String icon;
        private String createTime;
        private int type;
        /**
         * An int rather than a boolean, defaulting to 0 when unset.
         */
        private int isNew;

        public String getCondition() {
            return condition;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIcon() {
            return icon;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    public static class BannerBean implements Entity {

        private static final long serialVersionUID = 2938663512862114512L;
        private String img;
        private String url;
        /**
         * url and link are separate fields, each filled independently, so one can be set while the
         * other stays null.
         */
        private String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class MedalStatBean implements Entity {

        private static final long serialVersionUID = -826791778968903067L;
        private int level;
        /**
         * num and level are ints, so unset values read as 0.
         */
        private int num;
        private String icon;

        public String getIcon() {
            return icon;
        }

        public int getLevel() {
            return level;
        }

        public int getNum() {
            return num;
        }
    }

    public static class UserInfoBean implements Entity {

        private static final long serialVersionUID = -7910806394670548894L;
        private String uid;
        private String nickname;
        private String avatarSmall;
        private List<MedalStatBean> medalStat;

        public String getAvatarSmall() {
            return avatarSmall;
        }

        public List<MedalStatBean> getMedalStat() {
            return medalStat;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

    }
}
